/*
 * Stand-in for the GPU image library's saturation filter: keeps its main value
 * and computes no shader.
 */
package unnamed;

public class SaturationFilter extends ImageFilter {

    public SaturationFilter(float saturation) {
        super(saturation);
    }
}
