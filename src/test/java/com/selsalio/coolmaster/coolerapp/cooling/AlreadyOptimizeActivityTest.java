/*
 * Robolectric test of AlreadyOptimizeActivity. It checks the tick animation and the bottom panel,
 * and that exit or back opens the exit dialog without finishing the screen. It then checks where
 * Done leads, which depends on how long ago the last cool-down time "time" was stored. The shared
 * interstitial is cleared first, so no ad left by another test takes part.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Job 7, the "already optimized" screen, and its 110-second window. */
@RunWith(RobolectricTestRunner.class)
public class AlreadyOptimizeActivityTest {

    @Before
    public void setUp() {
        Utils.interstitialAd = null;
    }

    /**
     * Stores the last cool-down time as now minus cooledAgoMs, then creates and resumes the
     * screen, which reads that time as it opens.
     */
    private Activity open(long cooledAgoMs) {
        TestSupport.prefs().edit().putLong("time", System.currentTimeMillis() - cooledAgoMs).commit();
        return Robolectric.buildActivity(AlreadyOptimizeActivity.class).setup().get();
    }

    @Test
    public void tickPlaysAndExitOrBackOpenTheExitDialog() {
        Activity screen = Robolectric.buildActivity(AlreadyOptimizeActivity.class).setup().get();
        // After 1.5 s the tick has flipped and the frame animation runs; 2.6 s more brings up the
        // bottom panel.
        TestSupport.idle(1500);
        // The tick flips in and out, then the frame animation starts.
        assertTrue(((AnimationDrawable) screen.findViewById(R.id.welcomeImage).getBackground()).isRunning());
        TestSupport.idle(2600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.BottomLay).getVisibility());

        screen.findViewById(R.id.exitBtn).performClick();
        TestSupport.idle(600);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertNotNull(exit.findViewById(R.id.ratelay));
        exit.dismiss();

        // Back opens a fresh dialog rather than reusing the dismissed one, and neither finishes
        // the screen nor starts another.
        screen.onBackPressed();
        assertNotSame(exit, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(null, TestSupport.nextStarted());
    }

    @Test
    public void doneLeadsToTheDashboardOnlyWithin110Seconds() {
        // The screen reads the time as it opens; the first, slower opening takes the later case.
        open(111_000).findViewById(R.id.okButton).performClick();
        TestSupport.idle(600);
        assertEquals(CoolingTipsActivity.class.getName(), TestSupport.nextStarted());
        // Beyond 110 seconds the screen stores layout 1 before opening the tips, so the tips
        // screen shows its hot layout.
        assertEquals(1, TestSupport.prefs().getInt("layout", 0));

        // Layout is reset to 0 so the next assertion proves the second opening did not write it.
        TestSupport.prefs().edit().putInt("layout", 0).commit();
        open(109_000).findViewById(R.id.okButton).performClick();
        TestSupport.idle(600);
        assertEquals(GraphActivity.class.getName(), TestSupport.nextStarted());
        assertEquals(0, TestSupport.prefs().getInt("layout", 0));
    }
}
