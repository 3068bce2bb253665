/*
 * Robolectric tests of the collage flow, run in native graphics mode so bitmaps really encode and
 * decode. They go from home to the template grid and into secondActivity. They cover picking a
 * photo through a chooser and PhotoEditor into a slot, refusing GIFs, and saving or sharing the
 * finished collage. The tests pass state to secondActivity through statics:
 * SelectActivity.selectedIndex, secondActivity.selectedSlot and PhotoEditor.sourceBitmap. Each of
 * these is set before the call that reads it.
 */
package banana.apps.photogrid.photocollagecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.LinearLayout;

import banana.apps.photogrid.photocollagecreator.editor.PhotoEditor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.PhotoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    private secondActivity openTemplate(int template) {
        // Set before building so setup lays out this template.
        SelectActivity.selectedIndex = template;
        return Robolectric.buildActivity(secondActivity.class).setup().get();
    }

    /** Hands secondActivity the editor's output for the slot, as when PhotoEditor finishes. */
    private void fillSlot(secondActivity collage, int slot) {
        // The slot number and the edited bitmap go in through statics before the result arrives.
        // Request code 2 with no intent stands for the editor's finished result.
        secondActivity.selectedSlot = slot;
        PhotoEditor.sourceBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        collage.onActivityResult(2, Activity.RESULT_OK, null);
    }

    @Test
    public void choosingATemplateOpensTheCollageWithItsSlots() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.start).performClick();
        Intent select = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), select.getComponent().getClassName());

        SelectActivity templates = Robolectric.buildActivity(SelectActivity.class, select)
                .setup().get();
        GridView grid = (GridView) templates.findViewById(R.id.templates);
        assertEquals(48, grid.getAdapter().getCount());
        // Position 27 is the 28th cell, so the one-based selectedIndex must become 28.
        grid.performItemClick(null, 27, 27);
        assertEquals(28, SelectActivity.selectedIndex);
        Intent collageIntent = shadowOf(templates).getNextStartedActivity();
        assertEquals(secondActivity.class.getName(), collageIntent.getComponent().getClassName());

        secondActivity collage = Robolectric.buildActivity(secondActivity.class, collageIntent)
                .setup().get();
        // Template 28 needs three photos, and its layout's third child is the slot with id
        // red4_three.
        assertEquals(3, collage.requiredCount);
        LinearLayout template = (LinearLayout) collage.screenLayout.getChildAt(0);
        assertEquals(3, template.getChildCount());
        assertEquals(R.id.red4_three, template.getChildAt(2).getId());
    }

    @Test
    public void aPickedPhotoGoesThroughTheEditorIntoItsSlot() throws Exception {
        secondActivity collage = openTemplate(3);
        collage.findViewById(R.id.blue3_two).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        // Tapping a slot asks for a photo through a chooser, started for a result.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

        // The media store entry gives the picked photo a real content address for the chooser's
        // result.
        Uri picked = TestSupport.mediaStorePhoto("photo.jpg", 40, 30);
        collage.onActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(picked));
        ShadowActivity.IntentForResult edit = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(PhotoEditor.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(picked, edit.intent.getData());
        // The editor is told a maximum resolution equal to the screen width minus 20.
        assertEquals(secondActivity.screenWidth - 20,
                edit.intent.getFloatExtra("MaxResolution", 0), 0);

        PhotoEditor.sourceBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        collage.onActivityResult(edit.requestCode, Activity.RESULT_OK, null);
        LinearLayout slot = (LinearLayout) collage.findViewById(R.id.blue3_two);
        assertTrue(slot.getChildAt(0) instanceof PhotoView);
        assertEquals(1, collage.filledCount);
        // Once a slot is filled, sourceBitmap is cleared so the same bitmap does not reach another
        // slot.
        assertNull(PhotoEditor.sourceBitmap);
    }

    @Test
    public void aPickedGifIsRefused() throws Exception {
        secondActivity collage = openTemplate(3);
        // A .gif entry must produce the unsupported-format toast and must not start the editor.
        Uri picked = TestSupport.mediaStorePhoto("funny.gif", 0, 0);
        collage.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals("Image format not supported", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(collage).getNextStartedActivityForResult());
    }

    @Test
    public void saveWaitsForEverySlotEvenWhenAPhotoIsReplacedThenWritesAJpeg() {
        // Saved collages go to the InstaPhotoGrid folder under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "InstaPhotoGrid");
        secondActivity collage = openTemplate(5);
        fillSlot(collage, 1);
        // Filling slot 1 twice must count once, so after slots 1 and 2 the three-photo template 5
        // is still incomplete.
        fillSlot(collage, 1);
        fillSlot(collage, 2);
        collage.findViewById(R.id.save_btn).performClick();
        assertEquals("Please Fill All Images", ShadowToast.getTextOfLatestToast());
        // A refused save must not even create the folder.
        assertFalse(folder.exists());

        fillSlot(collage, 3);
        collage.findViewById(R.id.save_btn).performClick();
        assertEquals("Image saved successfully.", ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // Decoding the file checks that a real JPEG was written, not just a named file.
        assertNotNull(android.graphics.BitmapFactory.decodeFile(saved[0].getPath()));
    }

    @Test
    public void aSaveThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        // A plain file named InstaPhotoGrid stops the folder from being created, so the write
        // fails; template 40 needs one photo.
        assertTrue(new File(storage, "InstaPhotoGrid").createNewFile());
        secondActivity collage = openTemplate(40);
        fillSlot(collage, 1);
        collage.findViewById(R.id.save_btn).performClick();
        assertEquals("Image could not be saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesTheCollageAndOpensTheShareScreen() {
        secondActivity collage = openTemplate(40);
        fillSlot(collage, 1);
        collage.findViewById(R.id.share_btn).performClick();

        ShadowActivity.IntentForResult share = shadowOf(collage).getNextStartedActivityForResult();
        // Sharing first saves the collage, then starts Photoshare for a result with request code
        // 30, passing the saved file's address as data.
        assertEquals(30, share.requestCode);
        assertEquals(Photoshare.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(collage.savedImagePath)), share.intent.getData());
        assertTrue(new File(collage.savedImagePath).exists());
    }
}
