/*
 * Stand-in for the GPU image library's white balance filter: keeps its main value, the
 * temperature, and computes no shader.
 */
package unnamed;

public class WhiteBalanceFilter extends ImageFilter {

    public WhiteBalanceFilter(float temperature, float tint) {
        super(temperature);
    }
}
