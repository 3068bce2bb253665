/*
 * Stand-in for the GPU image renderer (OpenGL can't run here): it keeps the source image and the
 * filter it is given, but computes no shader, so every result is a plain copy of the source. As
 * no GL draws the surface, the surface view shows the source image as its background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;

import java.util.List;

public class GlRenderer {

    public enum ScaleType { CENTER_INSIDE }

    public interface ResultListener<T> {
        void onResult(T result);
    }

    private final Context context;
    private GLSurfaceView surfaceView;
    private Bitmap source;
    private ImageFilter filter;

    public GlRenderer(Context context) {
        this.context = context;
    }

    public void setSurfaceView(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /** The stand-in draws no frame of its own, so the scale type changes nothing. */
    public void setScaleType(ScaleType scaleType) {
    }

    public void setSourceBitmap(Bitmap bitmap) {
        source = bitmap;
        requestRender();
    }

    /**
     * The filter is only stored, unlike the real renderer, which applies it to the next frame.
     */
    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
        if (surfaceView != null) {
            surfaceView.setBackground(new BitmapDrawable(context.getResources(), source));
        }
    }

    public Bitmap getResult() {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Hands the listener one new copy of the bitmap per filter, in list order. */
    public static void renderWithFilters(Bitmap bitmap, List<ImageFilter> filters,
            ResultListener<Bitmap> listener) {
        for (int i = 0; i < filters.size(); i++) {
            listener.onResult(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
    }
}
