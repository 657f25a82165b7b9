/*
 * A settings screen with a single toggle that turns the "smartLocker" preference on or off and
 * starts or stops LockScreenService to match. onCreate sets the checkbox from the stored
 * preference and, when a network is available, shows native and banner ads and preloads the
 * interstitial. On Android M and later, a tap on the toggle row takes effect only if the app may
 * write system settings; otherwise Utils.permissionDialog is shown. back() returns to whichever
 * screen SettingActivity's static flags name, checked in a fixed order.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

public class LockScreenON extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout smartLockerLay;
    private CheckBox smartLockerChk;
    private TextView smartLockerTxt;
    private TextView smartLockerTxtHint;
    private RelativeLayout backLay;
    private RelativeLayout LockMainLay;
    ActionBar mActionBar;
    LinearLayout adContainer;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private RelativeLayout dummyBannerContainer;
    private RelativeLayout bannerAdLay;
    private InterstitialAd InterstilAds;
    NativeAdLayout nativeAdContainer;
    private RelativeLayout nativeContainerLay;
    private RelativeLayout nativeDummyContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_on);
        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        try {

            smartLockerChk = findViewById(R.id.smartLockerChk);
            smartLockerLay = findViewById(R.id.smartLockerLay);
            smartLockerTxt = findViewById(R.id.smartLockerTxt);
            smartLockerTxtHint = findViewById(R.id.textView31);

            backLay = findViewById(R.id.backlayLock);
            LockMainLay = findViewById(R.id.lockerImg);

            smartLockerTxt.setTypeface(App.RobotoLight);
            smartLockerTxtHint.setTypeface(App.RobotoLight);

            smartLockerLay.setOnClickListener(this);
            backLay.setOnClickListener(this);

            // The checkbox starts from the stored "smartLocker" value, which defaults to false
            // when the value was never saved.
            if (pref.getBoolean("smartLocker", false)) {
                smartLockerChk.setChecked(true);
            } else {
                smartLockerChk.setChecked(false);
            }


            nativeContainerLay = findViewById(R.id.nativeContainerLay);
            nativeAdContainer = findViewById(R.id.native_ad_container);
            nativeDummyContainer = findViewById(R.id.native_dummy_container);
            bannerAdLay = findViewById(R.id.bannerAdLay);
            dummyBannerContainer = findViewById(R.id.dummy_banner_container);
            adContainer = findViewById(R.id.banner_container);
            // Both the native and the banner ad areas are shown only with a network connection and
            // are hidden without one.
            if (Utils.isNetworkConnected(context)) {
                nativeContainerLay.setVisibility(View.VISIBLE);
                Utils.loadNativeAd(context, nativeAdContainer, nativeDummyContainer, nativeContainerLay);
                bannerAdLay.setVisibility(View.VISIBLE);
                Utils.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
                // For Pre Load Facebook Interstitial Ad
                if (Utils.interstitialAd != null && !Utils.interstitialAd.isAdLoaded()) {
                    InterstilAds = Utils.forLoadInterstitial(context);
                }
            } else {
                bannerAdLay.setVisibility(View.GONE);
                nativeContainerLay.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Uses the checkbox as the current state and flips it. The preference is written with commit,
     * which saves synchronously, and then the service is started or stopped, so the stored flag
     * and the service end up in step.
     */
    public void lockFun() {
        if (smartLockerChk.isChecked()) {
            smartLockerChk.setChecked(false);
            editor.putBoolean("smartLocker", false);
            editor.commit();
            stopService(new Intent(this, LockScreenService.class));

        } else {
            smartLockerChk.setChecked(true);
            editor.putBoolean("smartLocker", true);
            editor.commit();
            startService(new Intent(this, LockScreenService.class));

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.smartLockerLay:
                // Settings.System.canWrite exists from API 23 (M); on earlier versions the toggle
                // applies without that check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(context)) {

                        lockFun();

                    } else {
                        Utils.permissionDialog(context, 0);
                    }


                } else {
                    lockFun();

                }
                break;

            case R.id.backlayLock:
                // back() also finishes when one of its flags is set; this finish closes the screen
                // even when no flag is set.
                back();
                finish();
                break;
        }
    }

    /**
     * Checks the flags in order (graph, running apps, cooling tips) and starts the first match. If
     * none is set, no screen is started, and any exception is swallowed.
     */
    public void back() {
        try {
            if (SettingActivity.isGraphActivity) {
                startActivity(new Intent(context, GraphActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            } else if (SettingActivity.isRunningAppActivity) {
                startActivity(new Intent(context, RunningAppsActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            } else if (SettingActivity.isCoolingActivity) {
                startActivity(new Intent(context, CoolingTipsActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }
}
