/*
 * The start: runs the app in its host, Robolectric, as a phone's launcher would. It starts the
 * cross-promotion stand-in, launches the app's launcher activity from the launcher intent, runs
 * each screen until it opens the next one, and writes a PNG of each screen it reached to
 * target/screens. Run it with: mvn -q test -Dtest=LaunchApp
 */
package promo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import banana.apps.photogrid.photocollagecreator.SplashScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        PromoServer.start();
        android.content.Context app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(app.getPackageName());
        List<String> reached = new ArrayList<String>();
        // Goes on while the next intent opens a screen of this app (not, say, a permission dialog).
        while (intent != null && intent.resolveActivity(packageManager) != null) {
            Class<? extends Activity> screen = Class.forName(
                    intent.resolveActivity(packageManager).getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            reached.add(screen.getSimpleName());
            intent = runUntilNextScreen(activity);
            screenshot(activity.getWindow().getDecorView(), screen.getSimpleName());
        }
        System.out.println("Screens reached: " + String.join(" -> ", reached));
        System.out.println("Promoted apps fetched by SplashScreen: " + SplashScreen.appNames);
    }

    /** Idles the main looper until the screen starts another one, for ten seconds at most. */
    public static Intent runUntilNextScreen(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && !activity.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next != null ? next : shadowOf(activity).getNextStartedActivity();
    }

    private static void screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + name + ": " + file.getPath());
    }
}
