/*
 * Drives the photo editor and the two screens it opens through Robolectric, on photos that
 * TestSupport puts in the media store. Each test opens the editor on a photo URI with a 200 cap on
 * resolution and presses a button. It checks the request code the next screen was started with,
 * builds that screen from the same intent, then presses Done and hands the result back by hand.
 * PhotoEditor.sourceBitmap and PhotoEditor.history are static, so every check reads the state left
 * by the editor opened last.
 */
package banana.apps.photogrid.photocollagecreator.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import banana.apps.photogrid.photocollagecreator.R;
import banana.apps.photogrid.photocollagecreator.TestSupport;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ContrastFilter;
import unnamed.ImageFilter;
import unnamed.OverlayBlendFilter;
import unnamed.SepiaFilter;

/**
 * Native graphics mode gives bitmaps real pixels, which getPixel, sameAs and the JPEG round trip
 * through the media store all read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    private static PhotoEditor openEditor(Uri photo) {
        // The cap bounds the longer side: a 400 by 300 photo loads as 200 by 150.
        Intent intent = new Intent().setData(photo).putExtra("MaxResolution", 200f);
        return Robolectric.buildActivity(PhotoEditor.class, intent).setup().get();
    }

    /** Opens the screen that the editor's button starts, as the editor starts it. */
    private static Activity openFromEditor(PhotoEditor editor, int button,
            Class<? extends Activity> screen, int requestCode) {
        editor.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Presses Done and hands the result to the editor, whose history keeps just its old photo. */
    private static void doneAndBackToEditor(Activity screen, PhotoEditor editor, int requestCode) {
        // Kept to prove that the result replaced the photo without resizing it, and that this old
        // bitmap is the one stored in history.
        Bitmap before = PhotoEditor.sourceBitmap;
        screen.findViewById(R.id.img_done).performClick();
        assertTrue(screen.isFinishing());
        // The result comes by a direct call with null data, so the editor has to take the new
        // photo from shared state rather than from an intent.
        editor.onActivityResult(requestCode, Activity.RESULT_OK, null);
        assertNotSame(before, PhotoEditor.sourceBitmap);
        assertEquals(before.getWidth(), PhotoEditor.sourceBitmap.getWidth());
        assertEquals(Collections.singletonList(before), PhotoEditor.history);
    }

    private static ImageFilter rendererFilter(Activity screen) {
        // Reads the screen's private renderer field, then the filter that renderer was last given;
        // renaming either field breaks these tests only at run time.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "renderer"), "filter");
    }

    @Test
    public void loadsThePhotoScaledAndTurnedByItsExifOrientation() throws Exception {
        PhotoEditor editor = openEditor(TestSupport.mediaStorePhoto("wide.jpg", 400, 300));
        assertEquals(200, PhotoEditor.sourceBitmap.getWidth());
        assertEquals(150, PhotoEditor.sourceBitmap.getHeight());

        Uri turned = TestSupport.mediaStorePhoto("turned.jpg", 400, 300);
        // The tag is written into the file the media store row points at, so the editor sees it on
        // decoding; rotate 90 swaps 200 by 150 to 150 by 200.
        ExifInterface exif = new ExifInterface(TestSupport.mediaStorePath(turned));
        exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        openEditor(turned);
        assertEquals(150, PhotoEditor.sourceBitmap.getWidth());
        assertEquals(200, PhotoEditor.sourceBitmap.getHeight());

        // The first editor is still open after the second one was launched, and Done finishes it.
        editor.findViewById(R.id.done_btn).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void anUnreadablePhotoIsRefused() throws Exception {
        // A width of 0 leaves the row with no file, so decoding fails; the editor must toast,
        // finish and leave the shared bitmap null.
        PhotoEditor editor = openEditor(TestSupport.mediaStorePhoto("missing.jpg", 0, 0));

        assertEquals("Image format not supported", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertNull(PhotoEditor.sourceBitmap);
    }

    @Test
    public void effectsFrameTheTappedThumbnailAndHandBackTheResult() throws Exception {
        PhotoEditor editor = openEditor(TestSupport.mediaStorePhoto("effects.jpg", 400, 300));
        ImageEffects effects = (ImageEffects) openFromEditor(editor, R.id.effects_btn,
                ImageEffects.class, 1);
        // One thumbnail per effect filter, matching the 23 of ImageFilters.effectFilters.
        assertEquals(23, effects.thumbBitmaps.size());

        ImageView sepia = (ImageView) effects.findViewById(R.id.sepia);
        sepia.performClick();
        Bitmap framed = ((android.graphics.drawable.BitmapDrawable) sepia.getDrawable())
                .getBitmap();
        // The tapped thumbnail is replaced by a framed copy whose corner pixel carries the frame
        // colour.
        assertEquals(Color.rgb(255, 64, 129), framed.getPixel(0, 0));
        assertTrue(rendererFilter(effects) instanceof SepiaFilter);

        effects.findViewById(R.id.one).performClick();
        // Tapping another effect puts the plain sepia thumbnail back; index 22 is sepia, as filter
        // number 23 is sepia in FilterToolsTest.
        assertSame(effects.thumbBitmaps.get(22),
                ((android.graphics.drawable.BitmapDrawable) sepia.getDrawable()).getBitmap());
        ImageFilter contrast = rendererFilter(effects);
        assertTrue(contrast instanceof ContrastFilter);
        ((SeekBar) effects.findViewById(R.id.Bar_progress)).setProgress(75);
        // Bar progress 75 sets the contrast filter's value to 3.0.
        assertEquals(3.0f, (float) ReflectionHelpers.getField(contrast, "value"), 0.001f);

        doneAndBackToEditor(effects, editor, 1);
        // A second round trip still leaves a single entry, the photo from just before it, so
        // history does not grow with each edit.
        doneAndBackToEditor(openFromEditor(editor, R.id.effects_btn, ImageEffects.class, 1),
                editor, 1);
    }

    @Test
    public void theTappedOverlayIsBlendedAndHandedBack() throws Exception {
        PhotoEditor editor = openEditor(TestSupport.mediaStorePhoto("overlay.jpg", 400, 300));
        OverlayEffects overlays = (OverlayEffects) openFromEditor(editor, R.id.overlay_btn,
                OverlayEffects.class, 5);
        Gallery gallery = (Gallery) overlays.findViewById(R.id.Overlay_Gal1);
        assertEquals(30, gallery.getAdapter().getCount());

        // Position 4 is the fifth overlay, so the blend must use drawable overlay5; sameAs
        // compares pixels, not instances.
        gallery.performItemClick(null, 4, 4);
        Bitmap blended = ReflectionHelpers.getField(rendererFilter(overlays), "overlay");
        Bitmap overlay5 = BitmapFactory.decodeResource(
                RuntimeEnvironment.getApplication().getResources(), R.drawable.overlay5);
        assertTrue(rendererFilter(overlays) instanceof OverlayBlendFilter);
        assertTrue(overlay5.sameAs(blended));

        doneAndBackToEditor(overlays, editor, 5);
    }
}
