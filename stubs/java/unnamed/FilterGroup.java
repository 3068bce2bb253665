/*
 * Stand-in for the GPU image library's filter group (OpenGL can't run here): keeps its filters,
 * which would run one after another, and computes no shader.
 */
package unnamed;

import java.util.List;

public class FilterGroup extends ImageFilter {

    final List<ImageFilter> filters;

    public FilterGroup(List<ImageFilter> filters) {
        this.filters = filters;
    }
}
