package banana.apps.photogrid.photocollagecreator;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import promo.LaunchApp;
import promo.PromoServer;

/** What several tests need: the promoted apps and photos in the media store. */
public class TestSupport {

    /** Runs SplashScreen against the promotion stand-in, as the app does at launch. */
    public static void fetchPromotedApps() throws Exception {
        // The server must be up before SplashScreen starts, so its request for the promoted apps
        // is answered.
        PromoServer.start();
        LaunchApp.runUntilNextScreen(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the ten seconds; the sleep gives background threads real time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Moves the main looper's clock 50 ms, so delayed posts that are due by then run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more, so a condition met in the last round still counts.
        return condition.getAsBoolean();
    }

    /**
     * Adds a photo to the media store, as the gallery holds it, and returns its content URI;
     * a width of 0 leaves the row with no file behind it.
     */
    public static Uri mediaStorePhoto(String name, int width, int height) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // At width 0 nothing is written, so opening or decoding the row fails.
        if (width > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(200, 120, 40));
            try (OutputStream out = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return uri;
    }

    /** The file path the media store keeps for uri. */
    public static String mediaStorePath(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
