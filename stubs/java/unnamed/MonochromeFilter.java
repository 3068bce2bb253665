/*
 * Stand-in for the GPU image library's monochrome filter: keeps its main value, the intensity,
 * and computes no shader.
 */
package unnamed;

public class MonochromeFilter extends ImageFilter {

    public MonochromeFilter(float intensity, float[] color) {
        super(intensity);
    }
}
