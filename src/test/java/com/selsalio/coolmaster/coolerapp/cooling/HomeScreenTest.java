/*
 * Runs the app scan in HomeScreen against three fake apps, each backed by an APK file of a chosen
 * size, and checks both where the scan leads and which apps it collects. The ignore-list database
 * removes one app. The cool-down timestamp in preferences decides whether anything is collected at
 * all. Shared static lists in Utils, SplashActivity and HomeScreen are reset first, because the
 * scan reads and fills them.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.os.Looper;

import com.selsalio.coolmaster.coolerapp.cooling.database.IgnorList_DataBase;
import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5, the scan, and its 2-minute cooled window. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // With no interstitial ad object set, the scan hands off without any ad step.
        Utils.interstitialAd = null;
        SplashActivity.icons = new HashMap<>();
        // runningList is static and the scan only adds to it, so it is cleared to keep one test's
        // results out of the next.
        HomeScreen.runningList.clear();
        Utils.mApps = new ArrayList<>();
        Utils.mApps.add(app("com.big", 300));
        Utils.mApps.add(app("com.ignored", 200));
        Utils.mApps.add(app("com.small", 20));
        // "com.ignored" is stored as ignored, so the scan must leave it out whatever its size.
        new IgnorList_DataBase(TestSupport.app()).insertPak("com.ignored");
    }

    private RunningItem app(String pak, int kb) throws Exception {
        File apk = tmp.newFile(pak + ".apk");
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            // Each file is kb × 1024 + 100 bytes, for example 307300 bytes for 300; the expected
            // size of 300 shows the extra 100 bytes are dropped, not rounded up.
            f.setLength(kb * 1024L + 100);
        }
        RunningItem item = new RunningItem();
        item.setPak(pak);
        item.setLabel(pak);
        item.setInstallDir(apk.getPath());
        return item;
    }

    /** Runs a scan: the worker posts one item every 300 ms of real time, then hands off. */
    private String scan() throws Exception {
        Robolectric.buildActivity(HomeScreen.class).setup();
        // The loop polls up to 100 times with 50 ms sleeps, about 5 s of real time, because the
        // worker runs on its own thread and its posts only run when the main looper is idled.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String next = TestSupport.nextStarted();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        // A null return means no activity was started within the polling budget.
        return null;
    }

    private String found() {
        StringBuilder s = new StringBuilder();
        for (RunningItem item : HomeScreen.runningList) {
            // Each entry reads "package size on|off;", so one string comparison checks the order,
            // the sizes and the tick state together.
            s.append(item.getPak()).append(' ').append(item.getSize()).append(item.isChk() ? " on;" : " off;");
        }
        return s.toString();
    }

    @Test
    public void scanListsTheAppsNotIgnoredAndOpensTheCoolDown() throws Exception {
        assertEquals(RunningAppsActivity.class.getName(), scan());
        assertEquals("com.big 300 on;com.small 20 on;", found());
    }

    @Test
    public void withinTwoMinutesOfACoolDownNothingIsCollected() throws Exception {
        // Each app is checked as the worker reaches it, up to a second after the scan opens.
        TestSupport.prefs().edit().putLong("time", System.currentTimeMillis() - 121_000).commit();
        // 121 s ago is already past the 120 s window, so all non-ignored apps are collected and
        // ticked.
        assertEquals(RunningAppsActivity.class.getName(), scan());
        assertEquals("com.big 300 on;com.small 20 on;", found());

        TestSupport.prefs().edit().putLong("time", System.currentTimeMillis() - 115_000).commit();
        // 115 s ago stays inside the window for the whole scan, so nothing is collected and the
        // scan leads to AlreadyOptimizeActivity instead.
        assertEquals(AlreadyOptimizeActivity.class.getName(), scan());
        assertEquals("", found());
    }
}
