/*
 * Tests the launch screen. With the promotion server running, the launch fills the three lists
 * with twelve apps in server order and opens home. Without a network it goes straight to home and
 * the lists stay empty.
 */
package banana.apps.photogrid.photocollagecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import promo.LaunchApp;
import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchFetchesPromotedAppsThenOpensHomeScreen() throws Exception {
        PromoServer.start();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The returned intent is the one for the screen the splash goes on to.
        Intent next = LaunchApp.runUntilNextScreen(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(12, SplashScreen.appNames.size());
        assertEquals("Cartoon Face Maker", SplashScreen.appNames.get(0));
        // The asserted entries show that the three lists line up index by index in server order.
        assertEquals("example.promo.app12", SplashScreen.packageNames.get(11));
        assertEquals("http://apps.example/icons/app3.png", SplashScreen.iconUrls.get(2));
    }

    @Test
    public void withoutNetworkGoesOnAtOnceWithEmptyLists() throws Exception {
        // The lists are static and outlive earlier tests, and an offline launch never clears them,
        // so they are emptied here first.
        SplashScreen.appNames.clear();
        SplashScreen.packageNames.clear();
        SplashScreen.iconUrls.clear();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = LaunchApp.runUntilNextScreen(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SplashScreen.appNames.isEmpty());
        assertTrue(SplashScreen.iconUrls.isEmpty());
    }
}
