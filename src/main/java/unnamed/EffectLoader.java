package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import banana.apps.photogrid.photocollagecreator.editor.OverlayEffects;

/**
 * Builds the overlay blend filter for the overlay that OverlayEffects.selectedOverlay names.
 */
public class EffectLoader {

    public interface OnReady {
        void onLoaded(ImageFilter filter);
    }

    /** Keeps the filter now in use. */
    public static class Holder {
        final ImageFilter filter;

        public Holder(ImageFilter filter) {
            this.filter = filter;
        }
    }

    /**
     * position is the overlay's number (1 to 30); the drawable itself is read from
     * OverlayEffects.selectedOverlay, which the caller sets just before.
     */
    public static void load(int position, Context context, OnReady onReady) {
        // position is not used here. The bitmap comes from OverlayEffects.selectedOverlay, so that
        // must be set before the call. The decode and the callback both run on the caller's
        // thread.
        onReady.onLoaded(new OverlayBlendFilter(BitmapFactory.decodeResource(
                context.getResources(), OverlayEffects.selectedOverlay)));
    }
}
