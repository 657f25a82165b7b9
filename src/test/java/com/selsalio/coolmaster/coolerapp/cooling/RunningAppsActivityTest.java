/*
 * Drives the running-apps screen through its cool-down with a paused choreographer and the stepped
 * looper clock of TestSupport.idle. setUp fills HomeScreen.runningList with three packages and
 * clears the ignore list and the interstitial ad, and the screen reads all of these as static
 * state. Each test then builds the activity, advances looper time in fixed amounts and checks the
 * list, the texts, the preferences and the next started activity. The waits follow the screen's
 * own delays, so the order of idle calls and assertions matters.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6, the cool-down of the apps the scan found. */
@RunWith(RobolectricTestRunner.class)
public class RunningAppsActivityTest {

    @Before
    public void setUp() {
        // Frames run on the looper's clock rather than moving it, so the timeline stays exact.
        ShadowChoreographer.setPaused(true);
        // One frame takes 100 ms of looper time, the same as one step of TestSupport.idle, so
        // animations move in step with the clock.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        // Statics outlive a single test, so they are reset here before the activity reads them,
        // whatever an earlier test left behind.
        Utils.interstitialAd = null;
        HomeScreen.runningList = new ArrayList<>();
        // These sizes are the ones the screen adds up. With com.c unticked, com.a and com.b give
        // 3000 + 700 = 3700, the figure the cool test expects.
        add("com.a", 3000);
        add("com.b", 700);
        add("com.c", 2000);
        IgnoreListActivity.ignoreList = new ArrayList<>();
    }

    /**
     * Uses the package name as the label too, so rows and killed packages can be matched by one
     * string.
     */
    private void add(String pak, int kb) {
        RunningItem item = new RunningItem();
        item.setPak(pak);
        item.setLabel(pak);
        item.setSize(kb);
        HomeScreen.runningList.add(item);
    }

    @Test
    public void coolButtonKillsTheCheckedAppsAndReportsTheMemory() throws Exception {
        RunningAppsActivity activity = Robolectric.buildActivity(RunningAppsActivity.class).setup().get();
        // Gives the looper time to run the posts that fill the list before the adapter is read.
        TestSupport.idle(200);
        ListView list = activity.findViewById(R.id.runningList);
        assertEquals(3, list.getAdapter().getCount());
        for (RunningItem item : HomeScreen.runningList) {
            assertTrue(item.isChk());
        }
        // Position 2 is com.c, the third item added, and clicking it clears its tick.
        list.performItemClick(null, 2, 2);
        assertFalse(HomeScreen.runningList.get(2).isChk());

        // Taken before the tap, so the stored "time" preference must have been written during this
        // cool-down.
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.coolbtn).performClick();
        // The cool-down starts 1 s after the tap; its texts are set 7.7 s later.
        TestSupport.idle(8800);
        assertTrue(TestSupport.prefs().getLong("time", 0) >= before);
        // Only the two ticked items count: the killed total is 2 and the cleaned memory is 3000 +
        // 700.
        assertEquals("Processes killed: 2", ((TextView) activity.findViewById(R.id.killingMsg)).getText().toString());
        assertEquals("Memory cleaned: " + Utils.formatSize(3700),
                ((TextView) activity.findViewById(R.id.memoryCleanMsg)).getText().toString());
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps the last package killed: com.b, as com.c was unticked.
        for (int i = 0; i < 50 && !"com.b".equals(shadowOf(am).getBackgroundPackage()); i++) {
            Thread.sleep(20);
        }
        assertEquals("com.b", shadowOf(am).getBackgroundPackage());
        // At 8.8 s after the tap no follow-up screen has opened yet; the 4.8 s below cover the
        // rest of the delay.
        assertEquals(null, TestSupport.nextStarted());

        TestSupport.idle(4800);
        assertEquals(CoolingTipsActivity.class.getName(), TestSupport.nextStarted());
        assertEquals(0, TestSupport.prefs().getInt("layout", -1));
    }

    @Test
    public void cpuAndRamWheelsEachStopAtTheirOwnValue() throws Exception {
        // The first line of the host's /proc/meminfo carries the total in kB as its second field,
        // and dividing by 1024 gives MB; the expected RAM share is worked out from this same
        // total.
        long totalMb;
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            totalMb = Long.parseLong(meminfo.readLine().split("\\s+")[1]) / 1024;
        }
        // Set before the activity is built, so the CPU wheel's target is 60.
        RunningAppsActivity.cpuValue = 60;
        RunningAppsActivity activity = Robolectric.buildActivity(RunningAppsActivity.class).setup().get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        long freeMb = totalMb / 2;
        // Half the total is free, so the used share is 50%. For example, 16000 MB total and 8000
        // MB free give ceil(8000 × 100 / 16000) = 50.
        memory.availMem = freeMb * 1048576L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        int ramPercent = (int) Math.ceil((totalMb - freeMb) * 100f / totalMb);
        ProgressBar cpu = activity.findViewById(R.id.cpu_progress);
        ProgressBar ram = activity.findViewById(R.id.ram_progress);
        // Both wheel threads start within 1 s and take about 3 s; their last updates, run only
        // once both are done, show what each thread's own count reached.
        TestSupport.idle(1000);
        // The wheel threads run on real time and not on the looper clock, so a real sleep is
        // needed before the final idle delivers their last updates.
        Thread.sleep(5000);
        TestSupport.idle(100);
        assertEquals(60, cpu.getProgress());
        assertEquals(ramPercent, ram.getProgress());
        assertEquals("" + ramPercent, ((TextView) activity.findViewById(R.id.percentTxt)).getText().toString());
    }

    @Test
    public void leavingDuringTheCoolDownEndsIt() {
        // Goes back 3 s after the tap, while the cool-down is running, and checks that destroying
        // the activity stops it: 12 s later still no tips screen has been started.
        ActivityController<RunningAppsActivity> controller = Robolectric.buildActivity(RunningAppsActivity.class).setup();
        TestSupport.idle(200);
        controller.get().findViewById(R.id.coolbtn).performClick();
        TestSupport.idle(3000);
        controller.get().onBackPressed();
        assertEquals(GraphActivity.class.getName(), TestSupport.nextStarted());
        controller.pause().stop().destroy();
        TestSupport.idle(12000);
        assertNull(TestSupport.nextStarted());
    }
}
