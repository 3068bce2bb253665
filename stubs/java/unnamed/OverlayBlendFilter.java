/*
 * Stand-in for the GPU image library's overlay blend filter (OpenGL can't run here): keeps the
 * overlay image it blends and computes no shader.
 */
package unnamed;

import android.graphics.Bitmap;

public class OverlayBlendFilter extends ImageFilter {

    final Bitmap overlay;

    public OverlayBlendFilter(Bitmap overlay) {
        this.overlay = overlay;
    }
}
