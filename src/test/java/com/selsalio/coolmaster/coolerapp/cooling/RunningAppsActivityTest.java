package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6, the cool-down of the apps the scan found. */
@RunWith(RobolectricTestRunner.class)
public class RunningAppsActivityTest {

    @Before
    public void setUp() {
        // Frames run on the looper's clock rather than moving it, so the timeline stays exact.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        Utils.interstitialAd = null;
        HomeScreen.runningList = new ArrayList<>();
        add("com.a", 3000);
        add("com.b", 700);
        add("com.c", 2000);
        IgnoreListActivity.ignoreList = new ArrayList<>();
    }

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
        TestSupport.idle(200);
        ListView list = activity.findViewById(R.id.runningList);
        assertEquals(3, list.getAdapter().getCount());
        for (RunningItem item : HomeScreen.runningList) {
            assertTrue(item.isChk());
        }
        list.performItemClick(null, 2, 2);
        assertFalse(HomeScreen.runningList.get(2).isChk());

        long before = System.currentTimeMillis();
        activity.findViewById(R.id.coolbtn).performClick();
        // The cool-down starts 1 s after the tap; its texts are set 7.7 s later.
        TestSupport.idle(8800);
        assertTrue(TestSupport.prefs().getLong("time", 0) >= before);
        assertEquals("Processes killed: 2", ((TextView) activity.findViewById(R.id.killingMsg)).getText().toString());
        assertEquals("Memory cleaned: " + Utils.formatSize(3700),
                ((TextView) activity.findViewById(R.id.memoryCleanMsg)).getText().toString());
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps the last package killed: com.b, as com.c was unticked.
        for (int i = 0; i < 50 && !"com.b".equals(shadowOf(am).getBackgroundPackage()); i++) {
            Thread.sleep(20);
        }
        assertEquals("com.b", shadowOf(am).getBackgroundPackage());
        assertEquals(null, TestSupport.nextStarted());

        TestSupport.idle(4800);
        assertEquals(CoolingTipsActivity.class.getName(), TestSupport.nextStarted());
        assertEquals(0, TestSupport.prefs().getInt("layout", -1));
    }
}
