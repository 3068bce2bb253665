/*
 * Stand-in for the GPU image library's opacity filter: keeps its main value
 * and computes no shader.
 */
package unnamed;

public class OpacityFilter extends ImageFilter {

    public OpacityFilter(float opacity) {
        super(opacity);
    }
}
