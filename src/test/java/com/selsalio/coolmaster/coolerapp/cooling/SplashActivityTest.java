/*
 * Checks the splash screen's app scan, its privacy-policy row and its size helpers. Fake packages
 * are installed with sparse APK files of chosen lengths, so size ordering and size labels can be
 * checked without writing real data. The first test runs the icon task inline and waits out the
 * intro before the dashboard opens. The private calculateSize is reached through reflection.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;
import com.selsalio.coolmaster.coolerapp.cooling.utils.ItemSizeCompare;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.ArrayList;

import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.app;
import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.idle;
import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Cleared before each test so the list holds only what this test's splash adds.
        Utils.mApps = new ArrayList<>();
    }

    /** A file of the given length (sparse, so large sizes cost nothing). */
    private String file(String name, long bytes) throws Exception {
        File f = tmp.newFile(name);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // setLength sets the length without writing data, so even 2 GB takes almost no disk
            // space.
            raf.setLength(bytes);
        }
        return f.getPath();
    }

    private void install(String pak, String apk) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pak;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pak;
        // sourceDir points at the sized file, which is where the sizes are read from.
        pi.applicationInfo.sourceDir = apk;
        shadowOf(app().getPackageManager()).installPackage(pi);
    }

    @Test
    public void startListsInstalledAppsLargestFirstThenOpensDashboard() throws Exception {
        install("com.example.small", file("small.apk", 10 * 1024));
        install("com.example.big", file("big.apk", 3 * 1024 * 1024));
        install("com.example.mid", file("mid.apk", 300 * 1024));
        // The app's own package has the largest file but must be left out of the list.
        install(app().getPackageName(), file("own.apk", 9 * 1024 * 1024));

        // The icon task runs at once, so it ends before the intro and the start button shows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Eight seconds of looper time cover the intro, after which the start row is visible.
        idle(8000);

        ArrayList<String> paks = new ArrayList<>();
        for (RunningItem item : Utils.mApps) {
            paks.add(item.getPak());
        }
        // Ordered by file size: 3 MB, then 300 KB, then 10 KB.
        assertEquals("[com.example.big, com.example.mid, com.example.small]", paks.toString());
        assertEquals(View.VISIBLE, splash.splashBottomLay.getVisibility());
        assertNull(nextStarted());

        splash.startButton.performClick();
        // The dashboard opens after a short delay, which 600 ms covers, and the splash finishes.
        idle(600);
        assertEquals(GraphActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void policyRowOpensPolicyOnlineAndToastsOffline() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the default network present, the row opens PrivacyWebView, which loads privacy_url.
        splash.policyLay.performClick();
        Intent policy = shadowOf(app()).getNextStartedActivity();
        assertEquals(PrivacyWebView.class.getName(), policy.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(PrivacyWebView.class, policy).setup().get().findViewById(R.id.webView);
        assertEquals(app().getString(R.string.privacy_url), shadowOf(web).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the row starts nothing and shows a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        splash.policyLay.performClick();
        assertNull(nextStarted());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void itemSizeCompareOrdersLargestFirst() throws Exception {
        RunningItem small = item(file("a.apk", 2048));
        RunningItem big = item(file("b.apk", 8192));
        // 2048 and 2148 bytes compare as equal, so a 100-byte difference does not count at the
        // unit the comparator uses. A larger first item gives -1, so the order is largest first.
        RunningItem same = item(file("c.apk", 2048 + 100));
        ItemSizeCompare compare = new ItemSizeCompare();
        assertEquals(-1, compare.compare(big, small));
        assertEquals(1, compare.compare(small, big));
        assertEquals(0, compare.compare(small, same));
    }

    private static RunningItem item(String apk) {
        RunningItem item = new RunningItem();
        item.setInstallDir(apk);
        return item;
    }

    @Test
    public void calculateSizeUsesStrictBinaryThresholds() throws Exception {
        // Built without setup: calculateSize needs no lifecycle, only the instance it is invoked
        // on.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        Method size = SplashActivity.class.getDeclaredMethod("calculateSize", String.class);
        size.setAccessible(true);
        // The thresholds are strict: exactly 1024 bytes stays in Bytes and exactly 1 MiB stays in
        // KB. MB and GB show one decimal, and a missing file gives 0 Bytes.
        assertEquals("1024 Bytes", size.invoke(splash, file("b", 1024)));
        assertEquals("2 KB", size.invoke(splash, file("k", 2048)));
        assertEquals("1024 KB", size.invoke(splash, file("m1", 1024 * 1024)));
        assertEquals("5.0 MB", size.invoke(splash, file("m5", 5 * 1024 * 1024)));
        assertEquals("2.0 GB", size.invoke(splash, file("g", 2L * 1024 * 1024 * 1024)));
        assertEquals("0 Bytes", size.invoke(splash, new File(tmp.getRoot(), "none.apk").getPath()));
    }
}
