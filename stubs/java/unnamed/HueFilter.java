/*
 * Stand-in for the GPU image library's hue filter: keeps its main value
 * and computes no shader.
 */
package unnamed;

public class HueFilter extends ImageFilter {

    public HueFilter(float hue) {
        super(hue);
    }
}
