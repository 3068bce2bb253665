/*
 * Checks FilterTools.loadFilter, which builds the effect filter for a 1-based number, and
 * FilterAdjuster, which maps a bar position from 0 to 100 onto the range of the filter it wraps.
 * Filter values are read by reflection from the private value field that ImageFilter keeps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FilterToolsTest {

    private static ImageFilter load(int n) {
        final List<ImageFilter> loaded = new ArrayList<ImageFilter>();
        FilterTools.loadFilter(n, RuntimeEnvironment.getApplication(),
                new FilterTools.OnFilterLoadedListener() {
                    @Override
                    public void onFilterLoaded(ImageFilter filter) {
                        loaded.add(filter);
                    }
                });
        // Works only because loadFilter calls the listener before it returns; a later callback
        // would leave the list empty and get(0) would throw.
        return loaded.get(0);
    }

    private static float value(ImageFilter filter) {
        return ReflectionHelpers.getField(filter, "value");
    }

    @Test
    public void filterNumberNIsAFreshFilterOfThumbnailNMinusOnesKind() {
        List<ImageFilter> thumbnails = ImageFilters.effectFilters();
        assertEquals(23, thumbnails.size());
        for (int n = 1; n <= 23; n++) {
            // Numbers are 1-based: filter n has the class of thumbnail n minus 1.
            assertEquals(thumbnails.get(n - 1).getClass(), load(n).getClass());
        }
        assertEquals(SepiaFilter.class, load(23).getClass());
        assertEquals(FilterGroup.class, load(13).getClass());
        // Each call must build a new instance rather than hand back a cached one.
        assertNotSame(load(6), load(6));
    }

    @Test
    public void theBarSpansTheRangeOfTheFiltersKind() {
        ImageFilter brightness = load(6);
        FilterTools.FilterAdjuster adjuster = new FilterTools.FilterAdjuster(brightness);
        adjuster.adjust(0);
        // Brightness spans -1 at bar 0 to 1 at bar 100.
        assertEquals(-1.0f, value(brightness), 0.0001f);
        adjuster.adjust(100);
        assertEquals(1.0f, value(brightness), 0.0001f);

        ImageFilter hue = load(4);
        new FilterTools.FilterAdjuster(hue).adjust(50);
        // On the hue filter, bar 50 gives 180.
        assertEquals(180.0f, value(hue), 0.0001f);

        ImageFilter sepia = load(23);
        new FilterTools.FilterAdjuster(sepia).adjust(80);
        // Sepia keeps no value, so the adjuster must leave the field at its default 0 whatever the
        // bar says.
        assertEquals(0.0f, value(sepia), 0.0f);
    }
}
