/*
 * A waiting screen that loads the shared Utils.interstitialAd, shows it after two seconds if it is
 * already loaded, and then moves on to the screen selected by the returnActivity extra. Its
 * listener hides the progress layout once the ad loads or is displayed, and calls switchActivity
 * when the ad is dismissed or fails to load. If the ad is not loaded right after loadAd is called,
 * switchActivity runs at once instead. onDestroy cancels a show that is still pending and destroys
 * the shared ad.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

public class InterstitialAdsActivity extends Activity {
    private ProgressBar progressBar;
    Context context;
    Handler handler = new Handler();
    /**
     * Selects the next screen in switchActivity; it is read from the extra named by
     * Utils.SaveStateOfReturnActivity.
     */
    private int returnActivity;
    private RelativeLayout mainProgressLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ads);
        context = this;
        mainProgressLay = findViewById(R.id.mainProgressLay);
        progressBar = findViewById(R.id.progressBar);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, returnActivity stays 0, which leads to GraphActivity.
            returnActivity = bundle.getInt(Utils.SaveStateOfReturnActivity);
        }

        try {

        // Dismissal and load errors both lead to switchActivity, so the user moves on whether or
        // not the ad is seen.
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("", "Interstitial ad displayed.");
                mainProgressLay.setVisibility(View.GONE);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("", "Interstitial ad dismissed.");
                switchActivity();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                switchActivity();


            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                mainProgressLay.setVisibility(View.GONE);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("", "Interstitial ad impression logged!");
            }
        };

        // Attaches the listener to this load. The check below runs straight after this call, so it
        // sees only an ad that was already loaded beforehand.
        Utils.interstitialAd.loadAd(
                Utils.interstitialAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());

        // A loaded ad is shown two seconds later through the handler, and onDestroy cancels that
        // delayed show if the activity is destroyed first.
        if (Utils.interstitialAd.isAdLoaded() && Utils.interstitialAd != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                Utils.interstitialAd.show();
                }
            }, 2000);

        } else {
            // With no ad ready, the user moves on to the next screen immediately.
            switchActivity();
        }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps returnActivity 0 to 3 to the next screen. Any other value starts nothing, and this
     * activity stays open.
     */
    public void switchActivity() {
        if (returnActivity == 0) {
            startActivity(new Intent(this, GraphActivity.class));
            finish();
        } else if (returnActivity == 1) {
            startActivity(new Intent(this, CoolingTipsActivity.class));
            finish();
        } else if (returnActivity == 2) {
            startActivity(new Intent(this, AlreadyOptimizeActivity.class));
            finish();
        } else if (returnActivity == 3) {
            startActivity(new Intent(this, WifiBoostCompleteActivity.class));
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        // A show still pending would otherwise run on the ad destroyed below.
        handler.removeCallbacksAndMessages(null);
        try {
            if (Utils.interstitialAd != null) {
                Utils.interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }
}
