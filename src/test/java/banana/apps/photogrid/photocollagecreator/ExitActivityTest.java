/*
 * Tests the exit screen. Back on home opens it, and it shows promoted apps 7 to 12 of the twelve
 * fetched, each linking to its store page. A no-internet view appears without a network. Its two
 * actions go home or end the process, and it keeps asking for storage until the request is
 * granted.
 */
package banana.apps.photogrid.photocollagecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /**
     * Reaches the exit screen the way a user does, checking that home finishes and starts
     * ExitActivity.
     */
    private static ExitActivity leaveHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        return Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
    }

    @Test
    public void leavingHomeShowsAppsSevenToTwelveWithTheirStorePages() throws Exception {
        // Fills SplashScreen's lists with the test server's twelve apps.
        TestSupport.fetchPromotedApps();
        ExitActivity exit = leaveHome();
        final GridView grid = (GridView) exit.findViewById(R.id.adGrid);
        // Icons load asynchronously, so the test waits until there are six cells and the last icon
        // is a bitmap.
        assertTrue(TestSupport.idleUntil(() -> grid.getChildCount() == 6 && ((ImageView) grid
                .getChildAt(5).findViewById(R.id.grid_image)).getDrawable()
                instanceof BitmapDrawable));
        // The first cell shows the seventh fetched app and the sixth cell shows the twelfth.
        assertEquals("Blur Background", ((TextView) grid.getChildAt(0)
                .findViewById(R.id.grid_text)).getText().toString());
        assertEquals("Wallpaper Maker", ((TextView) grid.getChildAt(5)
                .findViewById(R.id.grid_text)).getText().toString());
        // Passing an existing cell as the recycled view checks that the adapter rebinds it;
        // position 1 must show the eighth app.
        View recycled = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        assertEquals("Photo Slideshow", ((TextView) recycled.findViewById(R.id.grid_text))
                .getText().toString());

        // Position 2 is the ninth app, opened as a market scheme store page for its package.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("market://details?id=example.promo.app9",
                shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutNetworkSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.nointernet).getVisibility());
    }

    @Test
    public void goOnOpensHomeAndExitEndsTheApp() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The button handlers are called directly with a null view.
        exit.goNext(null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());

        SecurityManager previous = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager turns the exit into an exception
        // carrying the status. The empty checkPermission lets every other check pass, including
        // the later restore in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            exit.goExit(null);
            // Reaching this line would mean no exit was attempted.
            fail("goExit should end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Before exiting, goExit must also finish the activity and kill the process.
        assertTrue(exit.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Answers the open permission request as the system's dialog does. */
    private static void answerStorageRequest(ExitActivity exit, int result) {
        // Robolectric represents a permission request as a started activity; this result, with
        // name and result extras, plays the system dialog's answer.
        Intent request = shadowOf(exit).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(exit).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{result}));
    }

    @Test
    public void storageIsAskedForUntilGranted() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(exit).getLastRequestedPermission();
        assertEquals(112, asked.requestCode);

        // A denial must start a fresh request (a new object) with the same code, 112.
        answerStorageRequest(exit, PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest askedAgain = shadowOf(exit).getLastRequestedPermission();
        assertNotSame(asked, askedAgain);
        assertEquals(112, askedAgain.requestCode);

        // The grant is recorded in the application first so the permission check sees it; a
        // granted answer must then start no new request.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerStorageRequest(exit, PackageManager.PERMISSION_GRANTED);
        assertSame(askedAgain, shadowOf(exit).getLastRequestedPermission());
    }
}
