package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands ImageEffects the filter of a tapped thumbnail and lets the seek bar adjust it.
 */
public class FilterTools {

    public interface OnFilterLoadedListener {
        void onFilterLoaded(ImageFilter filter);
    }

    /**
     * Hands on a new filter number n (1 to 23): entry n - 1 of the list the thumbnails are
     * rendered with.
     */
    public static void loadFilter(int n, Context context, OnFilterLoadedListener listener) {
        // n counts from 1. A value outside 1 to the list's size throws IndexOutOfBoundsException.
        listener.onFilterLoaded(ImageFilters.effectFilters().get(n - 1));
    }

    /**
     * The range that 0 to 100 on the bar spans, for each kind of filter that has a main value.
     */
    private static final Map<Class<?>, float[]> RANGES = new HashMap<Class<?>, float[]>();

    static {
        // Keys are exact classes, so a subclass of a listed filter finds no range and the bar
        // leaves it unchanged.
        RANGES.put(ContrastFilter.class, new float[]{0.0f, 4.0f});
        RANGES.put(HueFilter.class, new float[]{0.0f, 360.0f});
        RANGES.put(GammaFilter.class, new float[]{0.0f, 3.0f});
        RANGES.put(BrightnessFilter.class, new float[]{-1.0f, 1.0f});
        RANGES.put(SharpenFilter.class, new float[]{-4.0f, 4.0f});
        RANGES.put(SaturationFilter.class, new float[]{0.0f, 2.0f});
        RANGES.put(ExposureFilter.class, new float[]{-10.0f, 10.0f});
        RANGES.put(HighlightShadowFilter.class, new float[]{0.0f, 1.0f});
        RANGES.put(MonochromeFilter.class, new float[]{0.0f, 1.0f});
        RANGES.put(OpacityFilter.class, new float[]{0.0f, 1.0f});
        RANGES.put(RgbFilter.class, new float[]{0.0f, 2.0f});
        RANGES.put(WhiteBalanceFilter.class, new float[]{2000.0f, 8000.0f});
        RANGES.put(VignetteFilter.class, new float[]{0.0f, 1.0f});
    }

    /**
     * Sets a filter's main value from the bar's percent; a filter with no such value is left as
     * it is.
     */
    public static class FilterAdjuster {
        private final ImageFilter filter;
        private final float[] range;

        public FilterAdjuster(ImageFilter filter) {
            this.filter = filter;
            // Null when the filter's class has no entry; adjust then does nothing.
            this.range = RANGES.get(filter.getClass());
        }

        public void adjust(int percent) {
            if (range != null) {
                // Linear map with no clamping. For example, ContrastFilter at 50 gives 0 + 4 * 50
                // / 100 = 2.0, and WhiteBalanceFilter at 25 gives 2000 + 6000 * 0.25 = 3500. A
                // percent outside 0 to 100 lands outside the range.
                filter.setValue(range[0] + (range[1] - range[0]) * percent / 100.0f);
            }
        }
    }
}
