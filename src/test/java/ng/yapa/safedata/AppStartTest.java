/*
 * Checks the release channel, the theme and visibility of the launched activity, the module's
 * first status and pauseMetrics answers, and that Back finishes the activity.
 */
package ng.yapa.safedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import expo.modules.kotlin.modules.ModuleDefinition;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ReleaseChannel;
import unnamed.ReleaseConfig;

// The app's start: MainApplication.onCreate, MainActivity launched and shown, then the module called by name.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsAndReportsThePauseState() {
        // The cast holds when the manifest names MainApplication, which Robolectric creates before
        // the test runs.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals(ReleaseChannel.STABLE, ReleaseConfig.channel);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(R.style.AppTheme, activity.getThemeResId());
        assertTrue(activity.getWindow().getDecorView().isShown());

        ModuleDefinition module = app.reactHost.module("SaveDataVpn");
        Object status = module.call("status");
        // Called synchronously; the active entry is expected false on a fresh start.
        Map<?, ?> metrics = (Map<?, ?>) module.call("pauseMetrics");
        System.out.println("status: " + status);
        System.out.println("pauseMetrics: " + metrics);
        assertEquals("Your apps are online", status);
        assertEquals(false, metrics.get("active"));

        // Back on API 31 and up runs the default, which finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
