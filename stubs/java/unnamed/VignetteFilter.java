/*
 * Stand-in for the GPU image library's vignette filter: keeps its main value, where the vignette
 * starts, and computes no shader.
 */
package unnamed;

import android.graphics.PointF;

public class VignetteFilter extends ImageFilter {

    public VignetteFilter(PointF center, float[] color, float start, float end) {
        super(start);
    }
}
