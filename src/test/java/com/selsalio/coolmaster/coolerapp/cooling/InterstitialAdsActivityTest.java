/*
 * Checks that InterstitialAdsActivity reads an int extra and forwards to one of four screens, then
 * finishes. Utils.interstitialAd is a shared static that the activity reads, so every round sets a
 * new one and tearDown clears it for other tests.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.Intent;

import com.facebook.ads.InterstitialAd;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsActivityTest {

    @After
    public void tearDown() {
        // Left set, the static ad would carry over into other tests that expect no ad.
        Utils.interstitialAd = null;
    }

    /** Job 21: no ad loaded, so each extra goes straight to its screen. */
    @Test
    public void extraChoosesTheNextScreen() {
        // The index in this array is the extra's value: 0 leads to GraphActivity through to 3 for
        // WifiBoostCompleteActivity.
        Class<?>[] next = {GraphActivity.class, CoolingTipsActivity.class,
                AlreadyOptimizeActivity.class, WifiBoostCompleteActivity.class};
        for (int i = 0; i < next.length; i++) {
            // A new ad object each round keeps one round's callbacks from reaching the next.
            Utils.interstitialAd = new InterstitialAd(TestSupport.app(), "test");
            Intent intent = new Intent(TestSupport.app(), InterstitialAdsActivity.class)
                    .putExtra(Utils.SaveStateOfReturnActivity, i);
            InterstitialAdsActivity screen = Robolectric.buildActivity(InterstitialAdsActivity.class, intent)
                    .setup().get();
            assertEquals(next[i].getName(), TestSupport.nextStarted());
            // The forwarding screen must finish itself after starting the next screen, so it does
            // not stay in the back stack.
            assertTrue(screen.isFinishing());
            // The stand-in's failed load (onError) starts the same screen once more: drop it.
            TestSupport.idle(0);
            // Clearing all recorded starts lets the next round's nextStarted check see only its
            // own activity.
            shadowOf(TestSupport.app()).clearNextStartedActivities();
        }
    }
}
