/*
 * Stand-in for the GPU image library's filter group (OpenGL can't run here): takes the filters
 * that would run one after another and computes no shader.
 */
package unnamed;

import java.util.List;

public class FilterGroup extends ImageFilter {

    /**
     * The list is dropped; the real group keeps these filters and runs them in order.
     */
    public FilterGroup(List<ImageFilter> filters) {
    }
}
