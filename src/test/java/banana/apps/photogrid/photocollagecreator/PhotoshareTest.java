/*
 * Tests the share screen opened on a saved collage. Promoted apps one to nine appear, and save
 * works once before reporting the file as already present. Sharing goes through a chooser, or to
 * Instagram only when it is installed. Promoted apps open their store pages. Leaving without
 * saving cancels and asks the media store to delete the collage. A malformed icon address or a
 * failed media scan still leaves the screen working.
 */
package banana.apps.photogrid.photocollagecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoshareTest {

    /**
     * Kept so the delete test can compare the media store path against what was deleted.
     */
    private Uri collage;

    /** Opens the share screen on a collage file that the media store knows, as after a share. */
    private ActivityController<Photoshare> openShare() throws Exception {
        TestSupport.fetchPromotedApps();
        collage = TestSupport.mediaStorePhoto("collage.jpg", 64, 64);
        // The share screen receives a file address built from the media store entry's path, as it
        // would after a share.
        Uri file = Uri.fromFile(new File(TestSupport.mediaStorePath(collage)));
        return Robolectric.buildActivity(Photoshare.class, new Intent().setData(file)).setup();
    }

    @Test
    public void showsNinePromotedAppsAndSavesOnce() throws Exception {
        final Photoshare share = openShare().get();
        // menu_layout5 turning visible marks the promoted apps as loaded.
        assertTrue(TestSupport.idleUntil(
                () -> share.findViewById(R.id.menu_layout5).getVisibility() == View.VISIBLE));
        assertEquals("Cartoon Face Maker",
                ((TextView) share.findViewById(R.id.add1_text)).getText().toString());
        assertEquals("Neon Effects",
                ((TextView) share.findViewById(R.id.add9_text)).getText().toString());
        assertNotNull(((ImageView) share.findViewById(R.id.add9_img)).getDrawable());

        share.findViewById(R.id.savebtn).performClick();
        assertEquals("Image Saved successfully.", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.savebtn).performClick();
        // A second save of the same collage must report it already present instead of saving
        // again.
        assertEquals("Image already present in SD card.", ShadowToast.getTextOfLatestToast());
        share.onBackPressed();
        // Going back after a save reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    @Test
    public void sharesThroughAChooserOrToInstagram() throws Exception {
        Photoshare share = openShare().get();
        share.findViewById(R.id.sharebtn).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps a send intent typed image/png.
        assertEquals("image/png", send.getType());

        share.findViewById(R.id.instagram_btn).performClick();
        // Without the package the tap only shows a toast; once installed, the next intent targets
        // that package.
        assertEquals("Instagram is not installed in device.", ShadowToast.getTextOfLatestToast());
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        share.findViewById(R.id.instagram_btn).performClick();
        assertEquals("com.instagram.android", shadowOf(share).getNextStartedActivity().getPackage());
    }

    @Test
    public void aPromotedAppOpensItsStorePage() throws Exception {
        Photoshare share = openShare().get();
        share.findViewById(R.id.add3_img).performClick();

        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The third promoted slot opens the third app's store page.
        assertEquals("market://details?id=example.promo.app3", store.getDataString());
    }

    @Test
    public void leavingUnsavedCancelsAndAsksTheMediaStoreToDeleteTheCollage() throws Exception {
        ActivityController<Photoshare> controller = openShare();
        controller.get().onBackPressed();
        // Backing out without a save reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());

        // The delete request is only checked after destroy.
        controller.destroy();
        ShadowContentResolver.DeleteStatement delete = shadowOf(RuntimeEnvironment
                .getApplication().getContentResolver()).getDeleteStatements().get(0);
        // The delete is made against the external files table, with the collage's canonical path
        // as the first selection argument.
        assertEquals(MediaStore.Files.getContentUri("external"), delete.getUri());
        assertEquals(new File(TestSupport.mediaStorePath(collage)).getCanonicalPath(),
                delete.getSelectionArgs()[0]);
    }

    @Test
    public void aMalformedIconAddressStillShowsThePromotedApps() throws Exception {
        TestSupport.fetchPromotedApps();
        // The fifth icon gets an address with no scheme; the screen must still show the promoted
        // apps.
        SplashScreen.iconUrls.set(4, "app5.png");
        final Photoshare share = Robolectric.buildActivity(Photoshare.class,
                new Intent().setData(Uri.fromFile(new File("collage.jpg")))).setup().get();
        assertTrue(TestSupport.idleUntil(
                () -> share.findViewById(R.id.menu_layout5).getVisibility() == View.VISIBLE));
    }

    /** The media scanner as it answers when it cannot scan a file. */
    @Implements(MediaScannerConnection.class)
    public static class FailingScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Reports completion with a null address for the first path, as the scanner does when
            // a file cannot be scanned.
            callback.onScanCompleted(paths[0], null);
        }
    }

    @Test
    @Config(shadows = FailingScanner.class)
    public void aFailedMediaScanLeavesTheScreenWorking() throws Exception {
        Photoshare share = openShare().get();
        share.findViewById(R.id.sharebtn).performClick();
        // Even after a failed scan, sharing must still open the chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
    }
}
