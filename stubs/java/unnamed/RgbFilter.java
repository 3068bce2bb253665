/*
 * Stand-in for the GPU image library's RGB filter: keeps its main value, the red, and computes
 * no shader.
 */
package unnamed;

public class RgbFilter extends ImageFilter {

    public RgbFilter(float red, float green, float blue) {
        super(red);
    }
}
