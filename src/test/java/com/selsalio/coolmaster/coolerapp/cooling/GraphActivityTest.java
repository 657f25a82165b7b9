/*
 * Exercises the dashboard activity through Robolectric: the temperature in the chosen unit, the
 * RAM, CPU and battery wheels, the usage-access check before a scan, the settings popup and the
 * exit dialog. Each test seeds shared preferences or battery state through TestSupport before
 * start() builds a resumed activity, then advances the main looper with idle to reach delayed
 * work. Choreographer frames are paused in setUp so that idling fires handler callbacks but does
 * not finish long animations early.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;

import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.app;
import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.battery;
import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.idle;
import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.nextStarted;
import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {

    /**
     * Frames follow the looper's clock instead of pushing it on while animations run, so idling
     * neither runs the 50-minute snowfall at once nor starts the wheels ahead of their times.
     */
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    private static GraphActivity start() {
        // A fresh activity is built each time, so preference values written before the call are
        // the ones it reads during creation.
        return Robolectric.buildActivity(GraphActivity.class).setup().get();
    }

    private static String text(GraphActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The wheel's progress: ArcProgress only draws it. */
    private static int wheel(GraphActivity a, int id) throws Exception {
        // The reflection depends on ArcProgress keeping an int field named exactly "progress";
        // renaming or retyping it makes getDeclaredField or getInt throw here.
        Field progress = ArcProgress.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(a.findViewById(id));
    }

    @Test
    public void dashboardShowsTemperatureInUnitAndFillsWheels() throws Exception {
        // Unit 2 is the one the assertions below expect to be shown in Fahrenheit.
        prefs().edit().putInt("tempunit", 2).commit();
        long totalMb;
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of /proc/meminfo has the form "MemTotal: <n> kB", so token 1 is the
            // total in kB, and dividing by 1024 gives whole MB.
            totalMb = Long.parseLong(meminfo.readLine().split("\\s+")[1]) / 1024;
        }
        battery(350, 40);
        GraphActivity a = start();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Free memory is set to 90% of the real total, using integer arithmetic, so the expected
        // RAM percentage can be derived from it below.
        long freeMb = totalMb * 9 / 10;
        memory.availMem = freeMb * 1048576L;
        // This runs after start() but before any idling, so it is already in place when the RAM
        // wheel begins at 3 s.
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 35 °C converts to 95 °F; the asserted value is the whole-number Fahrenheit reading.
        assertEquals("95", text(a, R.id.tempValue));
        assertEquals("\u00b0F", text(a, R.id.tempUnitTextView));
        assertEquals(a.getString(R.string.cpuUsesCauseHeat), text(a, R.id.textView10));

        // The RAM wheel starts at 3 s, the CPU and battery wheels at 3.5 s, each on its own thread
        // and done within 4.5 s; their last updates, run only once all are done, show what each
        // count reached.
        idle(3500);
        Thread.sleep(6500);
        // The final short idle runs the wheels' last updates, which the worker threads post while
        // the test is sleeping.
        idle(100);
        // Rounding up matters here. If total is 15999 MB, free is 14399 and used is 1600, giving
        // 10.0006%, which rounds up to 11, not 10.
        int ramPercent = (int) Math.ceil((totalMb - freeMb) * 100f / totalMb);
        assertEquals(ramPercent, wheel(a, R.id.ram_progrees));
        assertEquals(40, wheel(a, R.id.battery_progrees));
        // The hot state, with no recent cool-down, puts CPU at 58 or more; the wheel must end on
        // exactly that value.
        assertTrue(a.cpuvalue >= 58);
        assertEquals(a.cpuvalue, wheel(a, R.id.arc_progress));
    }

    @Test
    public void detectAsksForUsageAccessThenOpensScan() {
        ShadowAppOpsManager ops = shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE));
        String pak = app().getPackageName();
        // Usage access is reported as ignored for this app's uid and package, so the scan must not
        // start.
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), pak, AppOpsManager.MODE_IGNORED);
        GraphActivity a = start();
        a.findViewById(R.id.detectApps).performClick();
        idle(1000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.perm_usage_access_msg), shadowOf(dialog).getMessage().toString());
        // With access denied, the click only shows the explanation dialog and starts no activity.
        assertNull(nextStarted());

        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), pak, AppOpsManager.MODE_ALLOWED);
        a.findViewById(R.id.detectApps).performClick();
        idle(1000);
        assertEquals(HomeScreen.class.getName(), nextStarted());
        // Once access is allowed, the same click opens HomeScreen and the dashboard finishes
        // itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsMenuOpensEachScreen() {
        GraphActivity a = start();
        // The array order must match the popup's rows. Row i must open screens[i], so reordering
        // the menu requires reordering this array.
        Class<?>[] screens = {SettingActivity.class, LockScreenON.class, WifiBoosterActivity.class, SaverMode.class};
        for (int i = 0; i < screens.length; i++) {
            a.findViewById(R.id.settingLay).performClick();
            // idle(0) runs the posted work that shows the popup before it is read back.
            idle(0);
            ListView items = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
            assertEquals(4, items.getCount());
            // The same activity is reused for every row, so each iteration reopens the popup; the
            // activity is only seen finishing once, after the loop.
            items.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), nextStarted());
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void backOpensExitDialog() {
        GraphActivity a = start();
        a.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.freeapplay).performClick();
        Intent more = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The "more apps" button opens a developer page on the store, so only its prefix is
        // checked.
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

        dialog.findViewById(R.id.ratelay).performClick();
        Intent rate = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(), rate.getDataString());
        // Rate dismisses the dialog but leaves the activity running, unlike "not now" below.
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.notnowlay).performClick();
        // A second back press shows a new dialog, and its "not now" button is what finishes the
        // activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void twoMinuteWindowChoosesCooledOrHotState() {
        // Unit 1 with a stored reading of 40 and a cooled reading of 31.5; the cool-down is
        // stamped 60 s ago, inside the two-minute window.
        prefs().edit().putInt("tempunit", 1).putFloat("tempValue", 40f).putFloat("Cooled_Temp", 31.5f)
                .putLong("time", System.currentTimeMillis() - 60000).commit();
        battery(420, 50);
        GraphActivity cooled = start();
        idle(1000);
        assertEquals(cooled.getString(R.string.temperature_ok), text(cooled, R.id.textView10));
        // Inside the window the stored cooled temperature is shown, not the battery's, and the
        // snowfall has started adding flakes.
        assertEquals("31.5", text(cooled, R.id.tempValue));
        assertTrue(cooled.cpuvalue <= 52);
        assertTrue(cooled.snowFlakesLayout.getChildCount() > 0);

        // 180 s ago lies outside the two-minute window, so the same stored values must give the
        // hot state.
        prefs().edit().putLong("time", System.currentTimeMillis() - 180000).commit();
        GraphActivity hot = start();
        idle(1000);
        assertEquals(hot.getString(R.string.cpuUsesCauseHeat), text(hot, R.id.textView10));
        // Outside the window the shown value follows the battery setup (420 gives "42"), not the
        // stored 40.
        assertEquals("42", text(hot, R.id.tempValue));
        assertTrue(hot.cpuvalue >= 58);
        assertEquals(0, hot.snowFlakesLayout.getChildCount());
    }
}
