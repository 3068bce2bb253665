/*
 * Stand-in for the GPU image library's highlight and shadow filter: keeps its main value, the
 * shadows, and computes no shader.
 */
package unnamed;

public class HighlightShadowFilter extends ImageFilter {

    public HighlightShadowFilter(float shadows, float highlights) {
        super(shadows);
    }
}
