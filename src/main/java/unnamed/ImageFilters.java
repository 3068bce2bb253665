/*
 * Builds a fixed list of GPU effects and turns one source bitmap into a rounded-corner thumbnail
 * per effect. applyFilters passes the bitmap, a fresh effect list and a BitmapCollector to
 * GlRenderer.renderWithFilters. The collector rounds each bitmap it receives, recycles the
 * unrounded one and appends the rounded copy to the caller's list. The list therefore fills in the
 * order the renderer reports results. roundCorners also works on its own: it paints a rounded
 * mask, then draws the source through it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageFilters {

    static Bitmap cachedBitmap = null;

    public static Bitmap roundCorners(Bitmap bitmap, int pixels) {
        // Create a bitmap for desired shape roundCorners
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only this colour's opaque alpha matters: under SRC_IN the later bitmap draw keeps source
        // pixels scaled by the mask's alpha, so the grey never shows.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // One radius serves as both x and y corner radius; BitmapCollector passes 50, giving
        // 50-pixel circular corners.
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        // Starts from fully transparent pixels, so whatever lies outside the rounded rectangle
        // stays empty after masking.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        // Draw shape template
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the next draw only where the rounded mask is already painted, so the
        // corners are cut away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Draw shape on bitmap
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    public static void applyFilters(Bitmap bitmap, ImageFilter filter, ArrayList<Bitmap> results){
        GlRenderer.renderWithFilters(bitmap, effectFilters(), new BitmapCollector(results));    }

    /**
     * The 23 effects in thumbnail order, built anew on each call; FilterTools.loadFilter(n) hands
     * on entry n - 1, so thumbnail i and filter i + 1 always agree.
     */
    public static List<ImageFilter> effectFilters() {
        List<ImageFilter> filters = new LinkedList<ImageFilter>();
        // A chain of contrast, directional Sobel edges and grayscale, added below as a single
        // FilterGroup entry. It is the thirteenth of the 23 effects, so it counts as one
        // thumbnail.
        List<ImageFilter> cartoonFilters = new LinkedList<ImageFilter>();
        cartoonFilters.add(new ContrastFilter());
        cartoonFilters.add(new DirectionalSobelEdgeFilter());
        cartoonFilters.add(new GrayscaleFilter());
        // Used only as the vignette's centre, half way along each axis.
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        filters.add(new ContrastFilter(1.0f));
        filters.add(new ColorInvertFilter());
        filters.add(new PixelationFilter());
        filters.add(new HueFilter(50.0f));
        filters.add(new GammaFilter(1.0f));
        filters.add(new BrightnessFilter(0.2f));
        filters.add(new GrayscaleFilter());
        filters.add(new SharpenFilter(1.0f));
        filters.add(new SketchFilter());
        filters.add(new ConvolutionFilter());
        filters.add(new EmbossFilter());
        filters.add(new PosterizeFilter());
        filters.add(new FilterGroup(cartoonFilters));
        filters.add(new SaturationFilter(0.5f));
        filters.add(new ExposureFilter(0.0f));
        filters.add(new HighlightShadowFilter(0.5f, 1.0f));
        filters.add(new MonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f}));
        filters.add(new OpacityFilter(1.0f));
        filters.add(new RgbFilter(1.5f, 1.0f, 1.0f));
        filters.add(new WhiteBalanceFilter(5000.0f, 0.0f));
        filters.add(new VignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f));
        filters.add(new ToonFilter());
        filters.add(new SepiaFilter());

        return filters;
    }

    /**
     * Receives each rendered bitmap from GlRenderer and appends a rounded copy to a list owned by
     * the caller.
     */
    static class BitmapCollector implements GlRenderer.ResultListener<Bitmap>{

        private final ArrayList results;

        BitmapCollector(ArrayList results){
            this.results = results;
        }

        @Override
        public void onResult(Bitmap b) {
            // roundCorners draws b into a new bitmap, so b can be recycled afterwards without
            // touching the stored copy. Recycling before this call would leave nothing to draw.
            Bitmap rounded = roundCorners(b, 50);
            // The filtered source is no longer needed once the rounded copy exists
            if (b != null && !b.isRecycled()){
                b.recycle();
                System.gc();
            }
            // The list grows by one per callback, in callback order; it is the caller's list, held
            // by reference.
            results.add(rounded);
        }
    };
}
