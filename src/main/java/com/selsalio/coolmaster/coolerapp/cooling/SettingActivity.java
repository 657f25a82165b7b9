/*
 * Settings screen that keeps each choice in the default SharedPreferences and mirrors it in the
 * layout: sound on/off under "soundchk", temperature unit under "tempunit" (1 Celsius, 2
 * Fahrenheit, echoed in the static tempUnitFlag), and an auto-cool threshold under
 * "autoCoolTempVal" with its switch "autoDetectChk". onCreate inflates the layout and calls
 * launchViews, which binds views, loads ads when a network is up and restores every setting;
 * onClick then routes taps on the rows. Choosing a threshold in the dialog built by
 * selectItemdialog commits it and arms an alarm through AlarmNotificationReceiver, while choosing
 * None clears the switch and cancels the alarm and notification id 1. Leaving goes to whichever
 * screen the static origin flags mark.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Receives the interstitial from Utils.forLoadInterstitial, and only when a shared
     * interstitial exists but has not finished loading.
     */
    private InterstitialAd InterstilAds;
    /**
     * Helper used to arm the heat-up alarm after a threshold is picked and to cancel it when None
     * is picked.
     */
    AlarmNotificationReceiver alarm = new AlarmNotificationReceiver();
    private RelativeLayout ignoreListLay;
    ActionBar mActionBar;
    private RelativeLayout autoDetectLay;
    private CheckBox autoDetectChk,soundChk;
    private RadioButton radio32C,radio35C,radio38C,radio41C,radioNone;
    private boolean soundEnabled;
    /**
     * pref and editor are assigned in launchViews; every method below that reads or writes
     * settings depends on launchViews having run first.
     */
    SharedPreferences pref;
    private RelativeLayout backLay,rateLay,morelay,feedbacklay,soundLay,soundOnLay,soundOffLay,TempUnitLay,farronLay,degreeLay,helpLay,deviceinfolay;
    private RelativeLayout okbtn;
    private TextView autoDetectTxt, autoDetecTempTxt, tempValTxt, helpText,title,rateUsText,moreappText,feedbackText,ignoreTxt
            ,soundText,soundOnText,soundOffText,temptxt,farronTxt,degreeTxt;
    SharedPreferences.Editor editor;
    /**
     * Raw "tempunit" value read at launch, before it is normalised to 1 or 2.
     */
    private int tempUnit;
    Context context;
    // 1 while Celsius is selected, 0 while Fahrenheit is selected
    public static int tempUnitFlag=1;
    public NotificationManager myNotificationManager;
    /**
     * Static origin flags read by back() to pick the screen to return to; they are tested in the
     * order graph, running apps, cooling tips.
     */
    public static boolean isGraphActivity,isRunningAppActivity,isCoolingActivity;
    private NativeAdLayout nativeAdContainer;
    private RelativeLayout dummyBannerContainer,nativeContainerLay,nativeDummyContainer;
    private RelativeLayout bannerAdLay;
    LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Errors from inflating or binding are printed instead of crashing, so the screen can open
        // with only part of its state restored.
        try {
            setContentView(R.layout.activity_setting);
            launchViews();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String androidVersion;
    private String model;

    public void launchViews(){
        // context is set first because the preference lookup, the ad calls and the click handlers
        // all use it.
        context=SettingActivity.this;
        // Marks settings, rather than cooling, as the current origin in HelpActivity's static
        // flags before help can be opened from here.
        HelpActivity.isCoolingActivity=false;
        HelpActivity.isSettingActivity=true;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        nativeContainerLay= findViewById(R.id.nativeContainerLay);
        nativeAdContainer =findViewById(R.id.native_ad_container);
        nativeDummyContainer= findViewById(R.id.native_dummy_container);

        bannerAdLay= findViewById(R.id.bannerAdLay);
        dummyBannerContainer= findViewById(R.id.dummy_banner_container);
        adContainer= findViewById(R.id.banner_container);
        // Ads are requested only with a network connection; without one both ad areas become GONE
        // so they take no layout space.
        if (Utils.isNetworkConnected(context)) {
            nativeContainerLay.setVisibility(View.VISIBLE);
            Utils.loadNativeAd(context, nativeAdContainer, nativeDummyContainer, nativeContainerLay);
            bannerAdLay.setVisibility(View.VISIBLE);
            Utils.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
            // A new interstitial is requested only when Utils.interstitialAd is non-null and not
            // loaded yet; when it is null nothing is requested here.
            if (Utils.interstitialAd != null && !Utils.interstitialAd.isAdLoaded()) {
                InterstilAds=Utils.forLoadInterstitial(context);
            }
        } else {
            bannerAdLay.setVisibility(View.GONE);
            nativeContainerLay.setVisibility(View.GONE);
        }
        myNotificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        autoDetectLay= findViewById(R.id.notificationLay);
        autoDetecTempTxt= findViewById(R.id.tempValTxt);
        backLay = findViewById(R.id.backlay);
        rateLay = findViewById(R.id.RateUslay);
        helpLay = findViewById(R.id.helpLay);
        deviceinfolay = findViewById(R.id.deviceinfolay);
        notificationchk = findViewById(R.id.checkBox);
        morelay = findViewById(R.id.moreappsLay);
        feedbacklay = findViewById(R.id.feedbackLay);
        ignoreListLay = findViewById(R.id.ignoreListLay);
        soundLay = findViewById(R.id.soundLay);
        TempUnitLay= findViewById(R.id.temUnitlay);
        soundOnLay= findViewById(R.id.soundOnLay);
        soundOffLay= findViewById(R.id.soundOffLay);
        farronLay= findViewById(R.id.farronLay);
        degreeLay= findViewById(R.id.degreeLay);
        autoDetectTxt= findViewById(R.id.autoDetectTxt);
        tempValTxt= findViewById(R.id.tempValTxt);
        helpText= findViewById(R.id.tempValTxt);
        title= findViewById(R.id.textView8);
        rateUsText= findViewById(R.id.textView11);
        moreappText= findViewById(R.id.moreappTxt);
        feedbackText= findViewById(R.id.feedbackTxt);
        ignoreTxt= findViewById(R.id.ignoreTxt);
        soundText= findViewById(R.id.soundTxt);
        soundOnText= findViewById(R.id.soundOnTxt);
        soundOffText= findViewById(R.id.soundOffTxt);
        temptxt= findViewById(R.id.temptxt);
        farronTxt= findViewById(R.id.faroonTxt);
        degreeTxt= findViewById(R.id.degreeTxt);

        helpText.setTypeface(App.RobotoRegular);
        tempValTxt.setTypeface(App.RobotoRegular);
        autoDetectTxt.setTypeface(App.RobotoRegular);
        title.setTypeface(App.RobotoRegular);
        rateUsText.setTypeface(App.RobotoRegular);
        moreappText.setTypeface(App.RobotoRegular);
        feedbackText.setTypeface(App.RobotoRegular);
        ignoreTxt.setTypeface(App.RobotoRegular);
        soundText.setTypeface(App.RobotoRegular);
        soundOnText.setTypeface(App.RobotoRegular);
        soundOffText.setTypeface(App.RobotoRegular);
        temptxt.setTypeface(App.RobotoRegular);
        farronTxt.setTypeface(App.RobotoRegular);
        degreeTxt.setTypeface(App.RobotoRegular);


        autoDetectLay.setOnClickListener(this);
        backLay.setOnClickListener(this);
        rateLay.setOnClickListener(this);
        morelay.setOnClickListener(this);
        feedbacklay.setOnClickListener(this);
        ignoreListLay.setOnClickListener(this);
        soundLay.setOnClickListener(this);
        TempUnitLay.setOnClickListener(this);
        helpLay.setOnClickListener(this);
        deviceinfolay.setOnClickListener(this);

        // Sound defaults to on; soundOn and soundOff also commit the value, so the first launch
        // stores true.
        soundEnabled = pref.getBoolean("soundchk", true);

        if (soundEnabled){
            soundOn();
        } else{
            soundOff();
        }
        autoDetectChk= findViewById(R.id.autoDetectChk);
        // The checkbox mirrors the stored auto-detect switch, which defaults to off.
        if(pref.getBoolean("autoDetectChk",false)){
            autoDetectChk.setChecked(true);
        } else{
            autoDetectChk.setChecked(false);
        }

        // "autoCoolTempVal" holds the threshold in Celsius (32, 35, 38 or 41) whatever the display
        // unit; 0 when unset and 1 after None match no branch, so the label keeps its layout text.
        // Example: stored 38 with tempunit 2 shows "100°F".
        int autoCoolTemp=pref.getInt("autoCoolTempVal",0);
        if(pref.getInt("tempunit",1)==1){
        if(autoCoolTemp==32){
            autoDetecTempTxt.setText("32\u00B0C");
        }else if(autoCoolTemp==35){
            autoDetecTempTxt.setText("35\u00B0C");
        }else if(autoCoolTemp==38){
            autoDetecTempTxt.setText("38\u00B0C");
        }else if(autoCoolTemp==41){
            autoDetecTempTxt.setText("41\u00B0C");
        }
        }else{
            if(autoCoolTemp==32){
                autoDetecTempTxt.setText("90\u00B0F");
            }else if(autoCoolTemp==35){
                autoDetecTempTxt.setText("95\u00B0F");
            }else if(autoCoolTemp==38){
                autoDetecTempTxt.setText("100\u00B0F");
            }else if(autoCoolTemp==41){
                autoDetecTempTxt.setText("105\u00B0F");
            }
        }

        // Any value but 2, including the missing-key default 0, is treated as Celsius and written
        // back as 1, so after this block "tempunit" is 1 or 2 and tempUnitFlag agrees with it (1
        // for Celsius, 0 for Fahrenheit).
        tempUnit = pref.getInt("tempunit", 0);
        if(tempUnit==1){
            // The chosen unit gets enable_border and the listitem colour; the other gets
            // disable_border and the primary text colour, the same pattern used for the sound
            // buttons.
            degreeLay.setBackgroundResource(R.drawable.enable_border);
            degreeTxt.setTextColor(getResources().getColor(R.color.listitem));
            farronLay.setBackgroundResource(R.drawable.disable_border);
            farronTxt.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            editor.putInt("tempunit", 1);
            editor.commit();
            tempUnitFlag = 1;
        }else if(tempUnit==2){
            farronLay.setBackgroundResource(R.drawable.enable_border);
            farronTxt.setTextColor(getResources().getColor(R.color.listitem));
            degreeLay.setBackgroundResource(R.drawable.disable_border);
            degreeTxt.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            editor.putInt("tempunit", 2);
            editor.commit();
            tempUnitFlag = 0;
        }else{
            degreeLay.setBackgroundResource(R.drawable.enable_border);
            degreeTxt.setTextColor(getResources().getColor(R.color.listitem));
            farronLay.setBackgroundResource(R.drawable.disable_border);
            farronTxt.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            editor.putInt("tempunit", 1);
            editor.commit();
            tempUnitFlag = 1;
        }
    }

    @Override
    public void onClick(View v) {
        // Every row registered in launchViews shares this listener; the case is chosen by the
        // tapped view's id.
        switch (v.getId()) {
            case R.id.RateUslay:
                // Opens the store page through whichever activity handles ACTION_VIEW for this
                // URL.
                Intent rateIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selsalio.coolmaster.coolerapp.cooling"));
                startActivity(rateIntent);
                break;
            case R.id.backlay:
                back();
                break;
            case R.id.notificationLay:
                selectItemdialog();
                break;

            case R.id.helpLay:
                // Opening help finishes this activity, so it is not left on the back stack; the
                // push-left animation is the counterpart of the push-right one used in back().
                startActivity(new Intent(context, HelpActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;

            case R.id.deviceinfolay:
                startActivity(new Intent(context, DeviceInfoActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;


            case R.id.moreappsLay:
                Intent moreAppsIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio&amp;hl=en_GB"));
                startActivity(moreAppsIntent);
                break;
            case R.id.feedbackLay:
                try{
                    // The subject ends with "[model-release]", e.g. model "ABC" on release "13"
                    // gives "...[ABC-13]".
                    androidVersion = Build.VERSION.RELEASE;
                    model = Build.MODEL;
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // The "message/rfc822" type limits the choice to email apps; if none can take
                    // the intent, startActivity throws and the catch shows a toast instead.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject)+"["+model+"-"+androidVersion+"]");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(emailIntent);
                }catch (Exception ex){
                    Toast.makeText(context,"Please Install app for email",Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ignoreListLay:
                startActivity(new Intent(context, IgnoreListActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            case R.id.temUnitlay:
                // The toggle is driven by tempUnitFlag, not by the stored value, so it relies on
                // launchViews having synced the two: flag 0 (Fahrenheit) switches to Celsius and
                // stores 1, anything else switches to Fahrenheit and stores 2.
                if(tempUnitFlag==0){
                    degreeLay.setBackgroundResource(R.drawable.enable_border);
                    degreeTxt.setTextColor(getResources().getColor(R.color.listitem));
                    farronLay.setBackgroundResource(R.drawable.disable_border);
                    farronTxt.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                    editor.putInt("tempunit", 1);
                    editor.commit();
                    tempUnitFlag = 1;
                }else{
                    farronLay.setBackgroundResource(R.drawable.enable_border);
                    farronTxt.setTextColor(getResources().getColor(R.color.listitem));
                    degreeLay.setBackgroundResource(R.drawable.disable_border);
                    degreeTxt.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                    editor.putInt("tempunit", 2);
                    editor.commit();
                    tempUnitFlag = 0;
                }
                break;
            case R.id.soundLay:

                // The stored value decides the direction: true turns sound off, anything else
                // turns it on; both methods repaint the buttons and commit the new value.
                if(pref.getBoolean("soundchk",false)){
                    soundOff();
                }else{
                    soundOn();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; back() then starts the originating
        // screen, and with no origin flag set the activity simply closes.
        super.onBackPressed();
        back();
    }

    public void back() {
        try {
            // Only the first true flag is acted on, so if several are set GraphActivity wins over
            // the others.
            if(isGraphActivity){
                startActivity(new Intent(context, GraphActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }else if(isRunningAppActivity){
                startActivity(new Intent(context, RunningAppsActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }else if(isCoolingActivity){
                startActivity(new Intent(context, CoolingTipsActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void selectItemdialog() {
        // A new dialog is built on every call; the row listeners capture it and temValchk, so each
        // dialog keeps its own state.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.select_item, null);

        TextView temp32Txt= dialogView.findViewById(R.id.textView24);
        TextView temp35Txt= dialogView.findViewById(R.id.textView25);
        TextView temp38Txt= dialogView.findViewById(R.id.textView26);
        TextView temp41Txt= dialogView.findViewById(R.id.textView27);
        // The unit is read once when the dialog opens, so both the row labels and the text written
        // on selection use the unit in force at that moment.
        final int temValchk=pref.getInt("tempunit",1);
        if(temValchk==1){
            temp32Txt.setText("32\u00B0C");
            temp35Txt.setText("35\u00B0C");
            temp38Txt.setText("38\u00B0C");
            temp41Txt.setText("41\u00B0C");
        }else{
            temp32Txt.setText("90\u00B0F");
            temp35Txt.setText("95\u00B0F");
            temp38Txt.setText("100\u00B0F");
            temp41Txt.setText("105\u00B0F");
        }

        RelativeLayout temp32Lay= dialogView.findViewById(R.id.temp32CLay);
        RelativeLayout temp35Lay= dialogView.findViewById(R.id.temp35CLay);
        RelativeLayout temp38Lay= dialogView.findViewById(R.id.temp38CLay);
        RelativeLayout temp41Lay= dialogView.findViewById(R.id.temp41CLay);
        RelativeLayout tempNonLay= dialogView.findViewById(R.id.tempNonCLay);
        radio32C = dialogView.findViewById(R.id.radio32C);
        radio35C = dialogView.findViewById(R.id.radio35C);
        radio38C = dialogView.findViewById(R.id.radio38C);
        radio41C = dialogView.findViewById(R.id.radio41C);
        radioNone = dialogView.findViewById(R.id.radiotempNon);

        // Any stored value other than the four thresholds, such as 0 before a first choice or 1
        // after None, checks the None radio.
        int autoCooltempSelected=pref.getInt("autoCoolTempVal",0);
        if(autoCooltempSelected==32){
            radio32C.setChecked(true);
        }else if(autoCooltempSelected==35){
            radio35C.setChecked(true);
        }else if(autoCooltempSelected==38){
            radio38C.setChecked(true);
        }else if(autoCooltempSelected==41){
            radio41C.setChecked(true);
        }else{
            radioNone.setChecked(true);
        }

        // Each threshold row follows the same order: clear the radios, check its own, commit the
        // Celsius value, update the label in the current unit, switch auto-detect on and arm the
        // alarm, then close. Example: tapping the 35 row with Fahrenheit stores 35 and shows
        // "95°F".
        temp32Lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UncheckRadios();
                radio32C.setChecked(true);
                editor.putInt("autoCoolTempVal", 32);
                editor.commit();
                if(temValchk==1){
                    autoDetecTempTxt.setText("32\u00B0C");
                }else{
                    autoDetecTempTxt.setText("90\u00B0F");
                }
                ForOnAutoTempDetect();
                dialog.cancel();
            }
        });
        temp35Lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UncheckRadios();
                radio35C.setChecked(true);
                editor.putInt("autoCoolTempVal", 35);
                editor.commit();
                if(temValchk==1){
                    autoDetecTempTxt.setText("35\u00B0C");
                }else{
                    autoDetecTempTxt.setText("95\u00B0F");
                }
                ForOnAutoTempDetect();
                dialog.cancel();
            }
        });
        temp38Lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UncheckRadios();
                radio38C.setChecked(true);
                editor.putInt("autoCoolTempVal", 38);
                editor.commit();
                if(temValchk==1){
                    autoDetecTempTxt.setText("38\u00B0C");
                }else{
                    autoDetecTempTxt.setText("100\u00B0F");
                }
                ForOnAutoTempDetect();
                dialog.cancel();
            }
        });
        temp41Lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UncheckRadios();
                radio41C.setChecked(true);
                editor.putInt("autoCoolTempVal", 41);
                editor.commit();
                if(temValchk==1){
                    autoDetecTempTxt.setText("41\u00B0C");
                }else{
                    autoDetecTempTxt.setText("105\u00B0F");
                }
                ForOnAutoTempDetect();
                dialog.cancel();
            }
        });
        // None stores 1, which matches no threshold, shows the None string, turns auto-detect off
        // and cancels notification id 1 and the alarm; a failure while cancelling is printed and
        // the dialog still closes.
        tempNonLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UncheckRadios();
                radioNone.setChecked(true);
                editor.putInt("autoCoolTempVal", 1);
                editor.commit();
                autoDetecTempTxt.setText(context.getString(R.string.None));
                autoDetectChk.setChecked(false);
                editor.putBoolean("autoDetectChk", false);
                editor.commit();
                try{
                    myNotificationManager.cancel(1);
                    alarm.cancelAlarm(context);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                dialog.cancel();

            }
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    private CheckBox notificationchk;
    /**
     * Clears the four threshold radios; every threshold listener calls this and then checks its
     * own radio before closing the dialog.
     */
    public void UncheckRadios(){
        radio32C.setChecked(false);
        radio35C.setChecked(false);
        radio38C.setChecked(false);
        radio41C.setChecked(false);

    }

    /**
     * Called only after a new threshold has been committed; it switches auto-detect on in both the
     * checkbox and the preferences, then arms the alarm.
     */
    public void ForOnAutoTempDetect(){
        autoDetectChk.setChecked(true);
        editor.putBoolean("autoDetectChk", true);
        editor.commit();
        setHeatUpAlarm();
    }

    /**
     * soundOn and soundOff are exact mirrors: each highlights its own button, dims the other and
     * writes "soundchk" with commit(), which is synchronous, so the value is stored before the
     * method returns.
     */
    public void soundOn(){
        soundOnLay.setBackgroundResource(R.drawable.enable_border);
        soundOnText.setTextColor(getResources().getColor(R.color.listitem));
        soundOffLay.setBackgroundResource(R.drawable.disable_border);
        soundOffText.setTextColor(getResources().getColor(R.color.colorPrimaryText));
        editor.putBoolean("soundchk", true);
        editor.commit();
    }
    public void soundOff(){
        soundOffLay.setBackgroundResource(R.drawable.enable_border);
        soundOffText.setTextColor(getResources().getColor(R.color.listitem));
        soundOnLay.setBackgroundResource(R.drawable.disable_border);
        soundOnText.setTextColor(getResources().getColor(R.color.colorPrimaryText));
        editor.putBoolean("soundchk", false);
        editor.commit();
    }



    /**
     * Delegates to AlarmNotificationReceiver.setAlarm with this activity as the context.
     */
    public  void setHeatUpAlarm(){

        alarm.setAlarm(SettingActivity.this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
