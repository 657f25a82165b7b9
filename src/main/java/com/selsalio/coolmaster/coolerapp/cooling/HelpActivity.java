/*
 * Shows a four-section help screen about device overheating. onCreate loads native and banner ads
 * when a network is present, applies bold typefaces to section titles and regular ones to the main
 * title and descriptions, and reveals four images with a bounce one second later. Navigation away
 * is done by back(). Which screen back() opens depends on the static flags isSettingActivity and
 * isCoolingActivity, both false unless assigned.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

public class HelpActivity extends AppCompatActivity {

    Context context;

    private RelativeLayout HelpBackLay, bannerAdLay;
    private RelativeLayout dummyBannerContainer,nativeContainerLay, app_cardsLay0, nativeDummyContainer;
    private TextView rateus_text0, gameName0, gameDes0;
    Animation bounceInDown;

    /**
     * Chooses where back() goes. isSettingActivity is tested first, so it wins when both are true.
     * When both are false, back() starts nothing and the screen stays open. Since onBackPressed
     * does not call super, the back key then has no effect.
     */
    public static boolean isSettingActivity=false;
    public static boolean isCoolingActivity=false;

    LinearLayout adContainer;
    private InterstitialAd InterstilAds;
    private TextView titleTxt,Tip1TitTxt,Tip2TitTxt,Tip3TitTxt,Tip4TitTxt,Tip1DesTxt,Tip2DesTxt,Tip3DesTxt,Tip4DesTxt;
    ImageView smartDeviceWorksImg,causeOverheatImgHelp,damageOverHeatImgHelp,consequenceOverHeatImgHelp;

    private NativeAdLayout nativeAdContainer;
    ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_help);

        // Any exception during setup is printed and leaves the screen partly set up, rather than
        // closing it.
        try {

            nativeContainerLay = findViewById(R.id.nativeContainerLay);
            nativeAdContainer = findViewById(R.id.native_ad_container);
            nativeDummyContainer = findViewById(R.id.native_dummy_container);

            bannerAdLay = findViewById(R.id.bannerAdLay);
            dummyBannerContainer = findViewById(R.id.dummy_banner_container);
            adContainer = findViewById(R.id.banner_container);

            // Ads load only when Utils reports a network; otherwise both ad containers are set to
            // GONE. An interstitial load starts only if Utils already holds one that is not
            // loaded.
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

            smartDeviceWorksImg=findViewById(R.id.smartDeviceWorksImg);
            causeOverheatImgHelp=findViewById(R.id.causeOverheatImgHelp);
            damageOverHeatImgHelp=findViewById(R.id.damageOverHeatImgHelp);
            consequenceOverHeatImgHelp=findViewById(R.id.consequenceOverHeatImgHelp);

            titleTxt=findViewById(R.id.textView8);
            Tip1TitTxt=findViewById(R.id.textView9);
            Tip1DesTxt=findViewById(R.id.textView10);
            Tip2TitTxt=findViewById(R.id.causeOverheatTitHelp);
            Tip2DesTxt=findViewById(R.id.causeOverheatTitHelpDetail);
            Tip3TitTxt=findViewById(R.id.damageOverHeatHeplTit);
            Tip3DesTxt=findViewById(R.id.damageOverHeatDetailHelp);
            Tip4TitTxt=findViewById(R.id.consequenceOverHeatTitHelp);
            Tip4DesTxt=findViewById(R.id.consequenceOverHeatDetailHelp);


            // Section titles use bold and their descriptions use regular; the main title uses
            // regular.
            titleTxt.setTypeface(App.RobotoRegular);
            Tip1TitTxt.setTypeface(App.RobotoBold);
            Tip1DesTxt.setTypeface(App.RobotoRegular);
            Tip2TitTxt.setTypeface(App.RobotoBold);
            Tip2DesTxt.setTypeface(App.RobotoRegular);
            Tip3TitTxt.setTypeface(App.RobotoBold);
            Tip3DesTxt.setTypeface(App.RobotoRegular);
            Tip4TitTxt.setTypeface(App.RobotoBold);
            Tip4DesTxt.setTypeface(App.RobotoRegular);

            // Runs after the four image views are looked up, because the delayed runnable reads
            // those fields.
            ScreenAnimations();

            HelpBackLay =  findViewById(R.id.Helpbacklay);
            HelpBackLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    
    /**
     * Waits 1000 ms, then makes each of the four images visible and gives it a bounce animation.
     * The Handler is created on the calling thread, which is the main thread when onCreate calls
     * this, so the inner runOnUiThread runs its body at once. Each view gets its own freshly
     * loaded Animation, because one Animation object holds a single timing state that sharing
     * would tie across views.
     */
    public void ScreenAnimations() {

        AnimationUtils.loadAnimation(context, R.anim.push_right_in);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        bounceInDown = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.bounce_in_down);
                        smartDeviceWorksImg.setVisibility(View.VISIBLE);
                        smartDeviceWorksImg.setAnimation(bounceInDown);


                        bounceInDown = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.bounce_in_down);
                        causeOverheatImgHelp.setVisibility(View.VISIBLE);
                        causeOverheatImgHelp.setAnimation(bounceInDown);

                        bounceInDown = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.bounce_in_down);
                        damageOverHeatImgHelp.setVisibility(View.VISIBLE);
                        damageOverHeatImgHelp.setAnimation(bounceInDown);

                        bounceInDown = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.bounce_in_down);
                        consequenceOverHeatImgHelp.setVisibility(View.VISIBLE);
                        consequenceOverHeatImgHelp.setAnimation(bounceInDown);
                    }
                });
            }
        }, 1000);
    }

    /**
     * Replaces the default back behaviour entirely with back().
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Opens SettingActivity or CoolingTipsActivity depending on the static flags, using a
     * right-slide transition, and finishes this screen. Any exception from starting the activity
     * is only printed.
     */
    public void back(){

        try {

            if(isSettingActivity){
                startActivity(new Intent(context, SettingActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
            else if(isCoolingActivity){
                startActivity(new Intent(context, CoolingTipsActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
