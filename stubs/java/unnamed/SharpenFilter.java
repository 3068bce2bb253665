/*
 * Stand-in for the GPU image library's sharpen filter: keeps its main value
 * and computes no shader.
 */
package unnamed;

public class SharpenFilter extends ImageFilter {

    public SharpenFilter(float sharpness) {
        super(sharpness);
    }
}
