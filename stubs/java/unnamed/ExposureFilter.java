/*
 * Stand-in for the GPU image library's exposure filter: keeps its main value
 * and computes no shader.
 */
package unnamed;

public class ExposureFilter extends ImageFilter {

    public ExposureFilter(float exposure) {
        super(exposure);
    }
}
