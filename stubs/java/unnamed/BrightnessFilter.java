/*
 * Stand-in for the GPU image library's brightness filter: keeps its main value
 * and computes no shader.
 */
package unnamed;

public class BrightnessFilter extends ImageFilter {

    public BrightnessFilter(float brightness) {
        super(brightness);
    }
}
