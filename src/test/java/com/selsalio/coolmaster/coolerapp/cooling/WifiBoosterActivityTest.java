/*
 * Checks the Wi-Fi booster and its result screen against a shadow WifiManager with a set
 * connection and a fixed signal share. With Wi-Fi off, Boost only shows a toast. With Wi-Fi on, a
 * newly built screen shows the network, and Boost opens the result screen and finishes. The graph
 * flag is set in setUp so that back from the result screen goes to GraphActivity.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiBoosterActivityTest {

    @Before
    public void setUp() {
        Utils.interstitialAd = null;
        // With the graph flag set, back from the result screen opens GraphActivity, as the last
        // assertion expects.
        SettingActivity.isGraphActivity = true;
        SettingActivity.isRunningAppActivity = false;
        SettingActivity.isCoolingActivity = false;
    }

    /** Job 22: the connected network's name and level, Boost to the result screen; Wi-Fi off: a toast. */
    @Test
    public void boostShowsTheConnectedNetwork() {
        WifiManager wifi = (WifiManager) TestSupport.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setRssi(-60);
        shadowOf(info).setNetworkId(4);
        // A completed supplicant state and a network id make the info look connected.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        // Robolectric's calculateSignalLevel ignores the RSSI and answers this share of the levels.
        ShadowWifiManager.setSignalLevelInPercent(0.66f);
        wifi.setWifiEnabled(false);

        WifiBoosterActivity booster = Robolectric.buildActivity(WifiBoosterActivity.class).setup().get();
        booster.findViewById(R.id.wifiBoostBtn).performClick();
        // Two seconds cover the delay between the tap and its outcome.
        TestSupport.idle(2000);
        assertEquals("Wi-Fi is off or not connected", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted());
        assertFalse(booster.isFinishing());

        wifi.setWifiEnabled(true);
        // Built again after Wi-Fi is turned on, so the new screen reads the connected network when
        // it is created.
        booster = Robolectric.buildActivity(WifiBoosterActivity.class).setup().get();
        assertEquals("Network: HomeNet", text(booster, R.id.wifiNameTxt));
        assertEquals("Signal level: 66%", text(booster, R.id.wifiLevelTxt));
        booster.findViewById(R.id.wifiBoostBtn).performClick();
        TestSupport.idle(2000);
        Intent next = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(WifiBoostCompleteActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(booster.isFinishing());

        // Built from the intent the booster started, so it gets what the booster passed along.
        WifiBoostCompleteActivity done = Robolectric.buildActivity(WifiBoostCompleteActivity.class, next)
                .setup().get();
        assertEquals("Network: HomeNet", text(done, R.id.wifiCompleteNameTxt));
        assertEquals("Signal level: 66%", text(done, R.id.wifiCompleteLevelTxt));
        done.onBackPressed();
        assertEquals(GraphActivity.class.getName(), TestSupport.nextStarted());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
