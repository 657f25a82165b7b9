/*
 * Shows a rating and feedback screen. onCreate sets the layout, loads native and banner ads when a
 * network is present (hiding both containers otherwise), bounces a stars image in after a short
 * delay, and applies the regular Roboto typeface from App to three text views. RateUs opens the
 * app's store page, FeedBack opens an email composer with device details in the subject, and
 * back() returns to CoolingTipsActivity. RateUs, FeedBack and Back take a View argument, the
 * signature that layout onClick attributes need.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

public class GiftActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    RelativeLayout game_cardsLay,game_cardsLay0,game_cardsLay0a,game_cardsLay1,game_cardsLay3,game_cardsLay4,game_cardsLay5,game_cardsLay6;
    private TextView gameDes,gameDes0,gameDes0a,gameDes1,gameDes4,gameDes5,gameDes6;
    private TextView gameName,gameName0,gameName0a,gameName1,gameName3,gameName4,gameName5,gameName6;
    private String androidVersion;
    private String model;
    Handler handler = new Handler();
    Animation bounceInDown;
    /*-----Ads Init----------*/
    RelativeLayout bannerAdLay, dummyBannerContainer, nativeContainerLay, nativeDummyContainer;
    LinearLayout adContainer;
    private InterstitialAd InterstilAds;
    public static boolean isCooled = true;
    private ImageView starsImg;
    private TextView textView9,textView10,title;
    ActionBar mActionBar;
    private NativeAdLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The whole setup sits in one try, so any failure is printed and leaves the screen partly
        // initialised instead of closing it.
        try{

            setContentView(R.layout.activity_gift);
            context = this;

            nativeContainerLay = findViewById(R.id.nativeContainerLay);
            nativeAdContainer = findViewById(R.id.native_ad_container);
            nativeDummyContainer = findViewById(R.id.native_dummy_container);

            bannerAdLay = findViewById(R.id.bannerAdLay);
            dummyBannerContainer = findViewById(R.id.dummy_banner_container);
            adContainer = findViewById(R.id.banner_container);

            // Ads load only when Utils reports a network. An interstitial load starts only if
            // Utils already holds an interstitial that is not yet loaded.
            if (Utils.isNetworkConnected(context)) {
                nativeContainerLay.setVisibility(View.VISIBLE);
                Utils.loadNativeAd(context, nativeAdContainer, nativeDummyContainer, nativeContainerLay);

                bannerAdLay.setVisibility(View.VISIBLE);
                Utils.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);

                if ((Utils.interstitialAd != null) && (!Utils.interstitialAd.isAdLoaded())) {
                    InterstilAds = Utils.forLoadInterstitial(context);
                }
            } else {

                bannerAdLay.setVisibility(View.GONE);
                nativeContainerLay.setVisibility(View.GONE);
            }

            starsImg=findViewById(R.id.starsImg);
            // The Handler field is created on the main thread with the activity, so this runnable
            // runs there 500 ms later. It starts the bounce on starsImg and makes the image
            // visible in the same step.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bounceInDown = AnimationUtils.loadAnimation(GiftActivity.this,R.anim.bounce_in_down);
                    starsImg.startAnimation(bounceInDown);
                    starsImg.setVisibility(View.VISIBLE);
                }
            },500);

            textView9=findViewById(R.id.textView9);
            textView10=findViewById(R.id.textView10);
            title=findViewById(R.id.textView8);

            // The typefaces are static fields on App; this screen only applies them.
            textView9.setTypeface(App.RobotoRegular);
            textView10.setTypeface(App.RobotoRegular);
            title.setTypeface(App.RobotoRegular);



        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fires ACTION_VIEW on the app's store URI, so whichever installed app handles that URI opens
     * it. The call has no error handling.
     */
    public void RateUs(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://play.google.com/store/apps/details?id=com.selsalio.coolmaster.coolerapp.cooling")));
    }

    /**
     * Fills androidVersion and model from Build on each call, so the subject always shows the
     * running device. For model "ABC1" on release "13" the subject ends in "[ABC1-13]".
     */
    public void FeedBack(View v) {
        try {
            // The subject ends in "[<model>-<release>]".
            androidVersion = Build.VERSION.RELEASE;
            model = Build.MODEL;

            Intent intent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email. If no app can
            // take the intent, the catch below shows a toast instead.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@apps.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject) + "[" + model + "-" + androidVersion + "]");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens CoolingTipsActivity with a right-slide transition, then finishes this screen so it
     * leaves the back stack.
     */
    public void back() {

        startActivity(new Intent(context, CoolingTipsActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        this.finish();
    }

    public void Back(View v) {
        back();
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The default back handling runs first, then back() opens CoolingTipsActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
