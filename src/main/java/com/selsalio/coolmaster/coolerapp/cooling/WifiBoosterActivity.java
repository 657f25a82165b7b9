/*
 * Shows the connected network's name and signal level and runs a timed boost that leads to
 * WifiBoostCompleteActivity. boost checks the connection, locks the button, starts a scan and the
 * rotate animation, and posts boostDone after a fixed delay. boostDone opens the interstitial
 * screen when an ad is loaded, else the result screen, and finishes this one. The boosting flag
 * keeps a second boost from starting and keeps onResume from overwriting the texts mid-boost, and
 * onDestroy drops the pending callback. The static helpers showWifiInfo and back are shared with
 * the result screen and SaverMode.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

/**
 * Wi-Fi booster: shows the connected network's name and signal level. Boost starts a Wi-Fi scan,
 * plays a short animation and goes on to WifiBoostCompleteActivity (through a loaded interstitial).
 */
public class WifiBoosterActivity extends AppCompatActivity implements View.OnClickListener {

    // How long the boost animation plays before the next screen opens.
    private static final long BOOST_MILLIS = 1500;

    /**
     * For example, 1500 ms: a tap on Boost leads to the next screen one and a half seconds later,
     * if this screen is still open.
     */
    private RelativeLayout backLay;
    private TextView titleTxt;
    private TextView nameTxt;
    private TextView levelTxt;
    private ImageView boostImg;
    private Button boostBtn;
    private WifiManager wifiManager;
    /**
     * Set once a boost starts and never cleared, because the screen then finishes; it ignores
     * extra taps and skips the onResume refresh.
     */
    private boolean boosting;
    Context context;
    /**
     * Created with the activity on the main thread, so the delayed boostDone runs on the UI
     * thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_booster);
        context = this;
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        backLay = findViewById(R.id.wifiBackLay);
        titleTxt = findViewById(R.id.wifiTitleTxt);
        nameTxt = findViewById(R.id.wifiNameTxt);
        levelTxt = findViewById(R.id.wifiLevelTxt);
        boostImg = findViewById(R.id.wifiBoostImg);
        boostBtn = findViewById(R.id.wifiBoostBtn);

        titleTxt.setTypeface(App.RobotoBold);
        nameTxt.setTypeface(App.RobotoRegular);
        levelTxt.setTypeface(App.RobotoRegular);
        boostBtn.setTypeface(App.RobotoBold);

        backLay.setOnClickListener(this);
        boostBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, so turning Wi-Fi on or off meanwhile shows.
        if (!boosting) {
            // Skipped during a boost, so a resume cannot overwrite the texts or hide the level
            // while the animation plays.
            showWifiInfo(wifiManager, nameTxt, levelTxt);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifiBackLay:
                back(this);
                finish();
                break;
            case R.id.wifiBoostBtn:
                boost();
                break;
        }
    }

    /**
     * With Wi-Fi connected, scans to refresh the connection's figures and plays the animation;
     * otherwise a toast says Wi-Fi is not connected and the screen stays.
     */
    public void boost() {
        if (boosting) {
            return;
        }
        // This check also refreshes the name and level texts before the animation starts.
        if (!showWifiInfo(wifiManager, nameTxt, levelTxt)) {
            Toast.makeText(context, R.string.wifi_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        boosting = true;
        boostBtn.setEnabled(false);
        // The button is disabled and greyed, so it cannot be tapped again while the delay runs.
        boostBtn.setBackgroundResource(R.color.disable);
        boostBtn.setText(R.string.wifi_boosting);
        // The result of the scan request is not checked; the boost goes on even if the system
        // refuses the scan.
        wifiManager.startScan();
        boostImg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boostImg.clearAnimation();
                // The animation is cleared before the hand-off, so the image is at rest when the
                // next screen opens.
                boostDone();
            }
        }, BOOST_MILLIS);
    }

    /** Same hand-off as HomeScreen.funForOptimizedApp, with extra 3 for the result screen. */
    public void boostDone() {
        // Without a loaded ad, the result screen opens directly and the interstitial screen is
        // skipped.
        if (Utils.interstitialAd != null && Utils.interstitialAd.isAdLoaded()) {
            Intent ins = new Intent(context, InterstitialAdsActivity.class);
            ins.putExtra(Utils.SaveStateOfReturnActivity, 3);
            startActivity(ins);
        } else {
            startActivity(new Intent(context, WifiBoostCompleteActivity.class));
        }
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // This screen finishes, so going back from the result screen does not return to a finished
        // boost.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back(this);
    }

    @Override
    protected void onDestroy() {
        // A boost still pending when the screen closes must not open the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows the connected network's name and signal level (per cent), or says Wi-Fi is off or not
     * connected. Returns whether it is connected. Shared with WifiBoostCompleteActivity.
     */
    static boolean showWifiInfo(WifiManager wifi, TextView nameTxt, TextView levelTxt) {
        // No info is read when the manager is missing or Wi-Fi is disabled, and both cases count
        // as not connected.
        WifiInfo info = wifi != null && wifi.isWifiEnabled() ? wifi.getConnectionInfo() : null;
        boolean connected = info != null
                && (info.getNetworkId() != -1 || info.getSupplicantState() == SupplicantState.COMPLETED);
        if (!connected) {
            nameTxt.setText(R.string.wifi_not_connected);
            levelTxt.setVisibility(View.GONE);
            return false;
        }
        // The SSID comes in double quotes when it is valid UTF-8.
        String ssid = info.getSSID();
        // The length guard keeps a lone quote character from being cut into an empty range; for
        // example, "Home" with quotes becomes Home, while an unquoted name is shown as it is.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // With 101 levels, the RSSI maps to 0..100, which is shown as a percentage.
        int level = WifiManager.calculateSignalLevel(info.getRssi(), 101);
        nameTxt.setText(nameTxt.getContext().getString(R.string.wifi_network, ssid));
        levelTxt.setText(levelTxt.getContext().getString(R.string.wifi_signal, level));
        // Made visible again, since an earlier call for a disconnected state may have hidden it.
        levelTxt.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Returns to the screen named by the SettingActivity flags, as LockScreenON.back() does.
     * Shared by the Wi-Fi booster, its result screen and SaverMode.
     */
    static void back(Activity activity) {
        try {
            // The flags are checked in a fixed order: graph first, then running apps, then cooling
            // tips; only the first one set is used.
            Class<?> target = null;
            if (SettingActivity.isGraphActivity) {
                target = GraphActivity.class;
            } else if (SettingActivity.isRunningAppActivity) {
                target = RunningAppsActivity.class;
            } else if (SettingActivity.isCoolingActivity) {
                target = CoolingTipsActivity.class;
            }
            // With no flag set, nothing opens here and the caller's own finish or back handling
            // decides where the user lands.
            if (target != null) {
                activity.startActivity(new Intent(activity, target));
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                activity.finish();
            }
        } catch (Exception e) {
            // Any failure while opening the target is printed and swallowed, so the caller still
            // goes on to finish.
            e.printStackTrace();
        }
    }
}
