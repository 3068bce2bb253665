/*
 * Stand-in for the GPU image library's gamma filter: keeps its main value
 * and computes no shader.
 */
package unnamed;

public class GammaFilter extends ImageFilter {

    public GammaFilter(float gamma) {
        super(gamma);
    }
}
