/*
 * Shows the post-cooling result screen with cooling tips, ads and links to other screens, and
 * drives it from default SharedPreferences: "layout" picks the optimized or the hot variant,
 * "tempValue" and "time" hold the last reading and cool time, and "tempunit" picks °C or °F. In
 * the optimized variant a random drop is subtracted from the stored reading, and the header grows
 * in. The end of that animation starts a 30-step countdown thread and later swaps in the
 * after-cool layout. The static flags showCoolStatus and onceCooled survive across instances, so a
 * screen reopened from a sub-screen, or within two minutes of a cooling run, skips the animation.
 * A battery receiver, registered in onResume and unregistered in onStop, refreshes the shown
 * temperature once two minutes have passed since the cooling run.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.selsalio.coolmaster.coolerapp.cooling.R;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class CoolingTipsActivity extends AppCompatActivity implements View.OnClickListener {
    /*Animations*/
    private Animation fadeIn, fadeOut, pulse, fadeout, blinkAnimation;
    private Animation rotation, grow_from_middle;
    private Animation bottomTopAnimation;
    Animation fadeInMiddle;
    AnimationDrawable loadAnimation;
    private RelativeLayout SettingLay;
    /*views*/
    LinearLayout BottomLay;
    private RelativeLayout addCardsLay, app_cardsLay, giftLay, CauseOverHeatSeeMoreLay, damageOverHeatSeeMoreLay, phoneTempSeeMoreLay, DeviceWorksSeeMoreLay;
    private TextView tipTxt1, tipTxt2, tipTxt3, tipTxt4, tipTxt5, tipTxt6, tipTxt7, tipTxt8, moreapps;
    private TextView exit, insTxt, temptxt, tempunt, minimize, hotTxt, littleTxt, cpuhotTxt, timeConterTxt, droppedTxtUnit, tempStatusText, cpuHotTxt, DroppedTempTxt, optTxt, gameName1, gameDes1, headingText, bodytxt, tit;
    private Button okButton;
    private Button powerBtn;
    private RelativeLayout insLay, littleHigh_Layout, mainLay, mainTempLay, afterCoolLay, optimized_Layout, fanLay, tempLay, moreAppbtn, rateUsButtonLay;
    private RelativeLayout ratelay;
    long coolTime, elapsed;
    long currentTime;

    /**
     * Static, so it outlives this instance: set before leaving for a sub-screen, then read and
     * reset by the next instance's onCreate to show the already-cooled state.
     */
    public static boolean showCoolStatus = false;
    private ImageView  waterImage, rippleImg, fan, right_star, left_star, error, rateStarImage, fanImage, aboutUsImg, howCollerWorksImage, overHeatCauseImage, damageOverHeatImage, causeOfOverHeatImg, welcomeImage;
    SharedPreferences pref;
    float floatTemp;
    private float temperature;
    private String tempUnit;
    private int layoutType;
    Float tempSharedpref = 0.0f;
    Context context;
    Random rand = new Random();
    public float tempValue, cooledTempValue;
    private float tem;
    private int checkBack;
    /**
     * Set once the cooling animation starts; together with the two-minute window it stops the
     * animation replaying on a quick return.
     */
    public static boolean onceCooled = false;
    private boolean showFan = true, isShowingHotLayout;
    /**
     * Twelve candidate drops in degrees Celsius; random.nextInt(12) yields 0 to 11, so every index
     * can be picked and none is out of range.
     */
    private double[] dumbTempArray = {1.0, 1.5, 2.0, 2.3, 2.5, 2.8, 3.0, 3.3, 3.5, 3.7, 3.8, 4.0};
    private Random random = new Random();
    Handler handler = new Handler();
    boolean wheelRunning;
    /**
     * Countdown start value; counterRun decrements it on a background thread, and onDestroy zeroes
     * it so the loop ends.
     */
    int wheelProgress = 30;
    SharedPreferences.Editor editor;
    float minX = 2, maxX = 4.5f;
    private boolean first = true;
    /**
     * US symbols keep '.' as the decimal separator whatever the device locale, so formatted drops
     * read like "2.5".
     */
    DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
    private DecimalFormat mFormat = new DecimalFormat("##,###,##0", symbols);
    private DecimalFormat mFormatPercent = new DecimalFormat("##0.0", symbols);
    private DecimalFormat mFormatTime = new DecimalFormat("0.#", symbols);

    private NativeAdLayout nativeAdContainer;
    private RelativeLayout nativeDummyContainer;
    private RelativeLayout nativeContainerLay;
    private RelativeLayout bannerAdLay;
    private RelativeLayout dummyBannerContainer;
    LinearLayout adContainer;
    private RelativeLayout notnowBtn;
    private RelativeLayout tempStatusLay;
    private InterstitialAd InterstilAds;
    private View header;

    /**
     * Receives ACTION_BATTERY_CHANGED; being a sticky broadcast, the last value arrives right
     * after registration in onResume.
     */
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // The extra is in tenths of a degree Celsius, and the default 0 applies when it is
            // absent.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            coolTime = pref.getLong("time", 0);
            currentTime = System.currentTimeMillis();
            // Milliseconds since the stored cooling time; with no "time" saved the base is 0, so
            // elapsed is huge and the update goes ahead.
            elapsed = currentTime - coolTime;
            // For the first 120000 ms (two minutes) after cooling, live readings are ignored so
            // the lowered, simulated value stays on screen.
            if (elapsed >= 120000) {
                try {
                    if (layoutType != 0) {
                        // temperature is a float field, so this is float division: a raw 352
                        // becomes 35.2, not 35.
                        float temp = (temperature / 10);
                        setAccurateTemp(temp);
                        // Saving the new reading means the next optimized screen subtracts its
                        // dummy drop from this value.
                        editor.putFloat("tempValue", temp);
                        editor.commit();
                    }
                } catch (Exception e) {
                    Log.e("Exception", "GraphActivity batteryInfoReceiver: " + e.getMessage());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            loadActivityOnCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onStop; because the broadcast is sticky, every resume
        // refreshes the reading at once.
        context.registerReceiver(this.batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Shows a Celsius reading in the unit chosen by the "tempunit" pref: 1 or any unknown value,
     * including the default 0, gives Celsius, and 2 converts through Utils.convertIntoFahrenheit.
     * It also stores the shown value in tempValue.
     */
    public void setAccurateTemp(float pTempValue) {
        try {
            int tempUnit = pref.getInt("tempunit", 0);
            if (tempUnit == 1) {
                this.tempUnit = "°C";
                tempValue = pTempValue;
            } else if (tempUnit == 2) {
                this.tempUnit = "°F";
                tempValue = Utils.convertIntoFahrenheit(pTempValue);
            } else {
                this.tempUnit = "°C";
                tempValue = pTempValue;
            }
            temptxt.setText("" + tempValue);
            tempunt.setText("" + this.tempUnit);
        } catch (Exception e) {
            Log.e("Exception", "CoolingTips batteryInfoReceiver: " + e.getMessage());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught here.
            this.unregisterReceiver(this.batteryInfoReceiver);
        } catch (IllegalArgumentException err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each navigation target below sets showCoolStatus, starts its screen and finishes this
        // one, so a return builds a fresh instance that shows the already-cooled state.
        switch (v.getId()) {
            case R.id.smartDeviceWorksSeeMoreLay:
                forCallHelp();
                break;
            case R.id.causeOverHeatSeeMoreLay:
                forCallHelp();
                break;
            case R.id.damageOverHeatSeeMoreLay:
                forCallHelp();
                break;
            case R.id.phoneTempSeeMoreLay:
                forCallHelp();
                break;
            case R.id.app_cardsLay:
                // Opens this app's store page through an ACTION_VIEW intent, without finishing the
                // screen.
                String url = "https://play.google.com/store/apps/details?id=com.selsalio.coolmaster.coolerapp.cooling";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            case R.id.settingLay:
               // The popup is anchored to the settings view; items one to three open the settings,
               // lock-screen and Wi-Fi screens, and item four goes through powerSaverMode.
               final PopupMenu menu = new PopupMenu(this, SettingLay);
                menu.getMenuInflater().inflate(R.menu.menu_listing, menu.getMenu());

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch(item.getItemId()) {
                            case R.id.one:
                                showCoolStatus = true;
                                startActivity(new Intent(context, SettingActivity.class));
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                                break;
                            case R.id.two:
                                showCoolStatus = true;
                                startActivity(new Intent(context, LockScreenON.class));
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                                break;
                            case R.id.three:
                                showCoolStatus = true;
                                startActivity(new Intent(context, WifiBoosterActivity.class));
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                                break;
                            case R.id.four:
                                powerSaverMode();

                                break;

                            default:
                                break;
                        }
                        // Returning true marks every item as handled, including unknown ids that
                        // fall to default.
                        return true;
                    }
                });
                menu.show();

                break;
            case R.id.powerBtn:
                // Clearing first lets the reverse slide replace any slide-in still running on the
                // bottom panel.
                BottomLay.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottomtop_reverse);
                BottomLay.setAnimation(animation);
                // The 500 ms delay lets the panel's exit slide play before this screen finishes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        powerSaverMode();
                    }
                }, 500);
                break;
            case R.id.okButton:
                BottomLay.clearAnimation();
                Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.bottomtop_reverse);
                BottomLay.setAnimation(animation1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The hot variant sends the user to HomeScreen and the optimized variant
                        // to GraphActivity; the flag is set from the "layout" pref in
                        // loadActivityOnCreate.
                        if (isShowingHotLayout) {
                            startActivity(new Intent(context, HomeScreen.class));
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            finish();
                        } else {
                            startActivity(new Intent(context, GraphActivity.class));
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            finish();
                        }
                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the saver screen and finishes this one; showCoolStatus makes a later return skip the
     * cooling animation.
     */
    public void powerSaverMode() {
        showCoolStatus = true;
        startActivity(new Intent(context, SaverMode.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }


    /**
     * Runs the water-drop effect only when SettingActivity.isRunningAppActivity is set. It must be
     * called before loadActivityOnCreate clears that flag, or the effect never shows.
     */
    public void showDrops() {
        try {
            if (SettingActivity.isRunningAppActivity) {
                waterImage = findViewById(R.id.waterImage);
                Handler handler = new Handler();
                // Fades the drop image in after 500 ms, and the second runnable hides it at 4500
                // ms, so it stays up for about four seconds.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {

                            fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                            waterImage.setVisibility(View.VISIBLE);
                            waterImage.setAnimation(fadeIn);

                        } catch (Exception ex) {
                            Log.e("AlreadyOptimzed", "" + ex.getMessage());
                        }
                    }
                }, 500);
                Handler hd = new Handler();
                hd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                        waterImage.setVisibility(View.GONE);
                        waterImage.setAnimation(fadeOut);
                    }
                }, 4500);
                setFlags();
            } else {
                setFlags();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the whole screen. Its steps rely on order: context and the prefs editor are set
     * before anything uses them, and the countdown listener is attached before the delayed header
     * animation can end. Exceptions other than the two caught here reach the catch in onCreate.
     */
    public void loadActivityOnCreate() {
        try {
            context = this;
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            editor = pref.edit();
            context.setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_cooling_tips);
            nativeContainerLay = findViewById(R.id.nativeContainerLay);
            nativeAdContainer = findViewById(R.id.native_ad_container);
            nativeDummyContainer = findViewById(R.id.native_dummy_container);
            bannerAdLay = findViewById(R.id.bannerAdLay);
            dummyBannerContainer = findViewById(R.id.dummy_banner_container);
            adContainer = findViewById(R.id.banner_container);
            // Native and banner ads are loaded only when there is a network connection; otherwise
            // both containers are hidden.
            if (Utils.isNetworkConnected(context)) {
                nativeContainerLay.setVisibility(View.VISIBLE);
                Utils.loadNativeAd(context, nativeAdContainer, nativeDummyContainer,nativeContainerLay);
                bannerAdLay.setVisibility(View.VISIBLE);
                Utils.showFbBannerAd(context, adContainer,dummyBannerContainer,bannerAdLay);
                // A new interstitial is requested only when a shared one exists but has not
                // finished loading.
                if (Utils.interstitialAd != null && !Utils.interstitialAd.isAdLoaded()) {
                    InterstilAds = Utils.forLoadInterstitial(context);
                }
            } else {
                bannerAdLay.setVisibility(View.GONE);
                nativeContainerLay.setVisibility(View.GONE);
            }

            giftLay = findViewById(R.id.giftLay);
            SettingLay = findViewById(R.id.settingLay);
            giftLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCoolStatus = true;
                    startActivity(new Intent(context, GiftActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }
            });
            SettingLay.setOnClickListener(this);

            // Ripple
            rippleImg = findViewById(R.id.rippleImg);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pulse = AnimationUtils.loadAnimation(CoolingTipsActivity.this, R.anim.pulse);
                    rippleImg.startAnimation(pulse);
                    rippleImg.setVisibility(View.VISIBLE);
                }
            }, 200);

            // Show water drops when coming from the running apps screen.
            showDrops();

            // Shake the rate-us button in after 5 seconds.
            Handler rateLayHandler = new Handler();
            // rateUsButtonLay is only assigned further down, which is fine because this runnable
            // fires 5 s later.
            rateLayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                    rateUsButtonLay.setAnimation(animation);
                    rateUsButtonLay.startAnimation(animation);
                    rateUsButtonLay.setVisibility(View.VISIBLE);
                }
            }, 5000);

            rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_slow);
            grow_from_middle = AnimationUtils.loadAnimation(this, R.anim.grow_from_middle);
            fadeInMiddle = AnimationUtils.loadAnimation(this, R.anim.grow_from_middle);
            bottomTopAnimation = AnimationUtils.loadAnimation(this, R.anim.bottomtop);

            tipTxt1 = findViewById(R.id.textView9);
            tipTxt2 = findViewById(R.id.textView10);
            tipTxt3 = findViewById(R.id.textView11);
            tipTxt4 = findViewById(R.id.textView12);
            tipTxt5 = findViewById(R.id.textView13);
            tipTxt6 = findViewById(R.id.textView14);
            tipTxt7 = findViewById(R.id.textView15);
            tipTxt8 = findViewById(R.id.textView16);


            fanImage = findViewById(R.id.fanImage);
            howCollerWorksImage = findViewById(R.id.smartDeviceWorksImg);
            overHeatCauseImage = findViewById(R.id.causeOverheatImg);
            damageOverHeatImage = findViewById(R.id.damageOverHeatImg);
            causeOfOverHeatImg = findViewById(R.id.causeOfOverHeatImg);
            BottomLay = findViewById(R.id.BottomLay);
            rateUsButtonLay = findViewById(R.id.rateUsButton);
            DeviceWorksSeeMoreLay = findViewById(R.id.smartDeviceWorksSeeMoreLay);
            CauseOverHeatSeeMoreLay = findViewById(R.id.causeOverHeatSeeMoreLay);
            damageOverHeatSeeMoreLay = findViewById(R.id.damageOverHeatSeeMoreLay);
            phoneTempSeeMoreLay = findViewById(R.id.phoneTempSeeMoreLay);

            DeviceWorksSeeMoreLay.setOnClickListener(this);
            CauseOverHeatSeeMoreLay.setOnClickListener(this);
            damageOverHeatSeeMoreLay.setOnClickListener(this);
            phoneTempSeeMoreLay.setOnClickListener(this);
            /**************adding cards of new app**************/

            app_cardsLay = findViewById(R.id.app_cardsLay);
            app_cardsLay.setOnClickListener(this);

            gameName1 = findViewById(R.id.gameName1);
            gameDes1 = findViewById(R.id.gameDes1);

            gameDes1.setTypeface(App.RobotoRegular);

            gameName1.setTypeface(App.RobotoBold);

            // Clearing the flag after showDrops has read it stops the drop effect from repeating
            // on the next visit.
            SettingActivity.isRunningAppActivity = false;
            okButton = findViewById(R.id.okButton);
            okButton.setOnClickListener(this);

            powerBtn = findViewById(R.id.powerBtn);
            powerBtn.setOnClickListener(this);

            // The bottom panel slides up 2 s after creation; powerBtn and okButton reverse this
            // slide before leaving.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BottomLay.setAnimation(bottomTopAnimation);
                    BottomLay.startAnimation(bottomTopAnimation);
                    BottomLay.setVisibility(View.VISIBLE);
                }
            }, 2000);

            /***include centre layout***/
            header = findViewById(R.id.includeId);

            mainTempLay = header.findViewById(R.id.mainTempLay);
            afterCoolLay = header.findViewById(R.id.afterCoolLay);
            // The after-cool, little-high and optimized panels all start hidden; the layoutType
            // branch below reveals the right one.
            afterCoolLay.setVisibility(View.GONE);

            timeConterTxt = header.findViewById(R.id.timeConterTxt);
            DroppedTempTxt = header.findViewById(R.id.droppedTxt);
            droppedTxtUnit = header.findViewById(R.id.droppedTxtUnit);

            insLay = header.findViewById(R.id.insLay);

            timeConterTxt.setTypeface(App.RobotoBold);
            DroppedTempTxt.setTypeface(App.RobotoRegular);
            droppedTxtUnit.setTypeface(App.RobotoRegular);

            cpuHotTxt = header.findViewById(R.id.cpuhotTxt);

            littleHigh_Layout = header.findViewById(R.id.littleHigh_Layout);
            littleHigh_Layout.setVisibility(View.GONE);

            optimized_Layout = header.findViewById(R.id.optimized_Layout);
            optimized_Layout.setVisibility(View.GONE);

            hotTxt = header.findViewById(R.id.cpuhotTxt);
            temptxt = header.findViewById(R.id.TemTxt);
            tempunt = header.findViewById(R.id.unitTxt);

            littleTxt = header.findViewById(R.id.littleTxt);

            cpuhotTxt = header.findViewById(R.id.cpuhotTxt);
            optTxt = header.findViewById(R.id.optTxt);
            insTxt = header.findViewById(R.id.insTxt);

            /***end include***/

            layoutType = pref.getInt("layout", 0);

            if (layoutType == 0) {
                isShowingHotLayout = false;
                okButton.setText(getResources().getString(R.string.ok));
                optimized_Layout.setVisibility(View.VISIBLE);
                // Example: with a stored tempValue of 40.0 and a drop of 2.5, tem is 37.5; tem *
                // 100 is 3750, so the floor gives 37.5. Extra digits beyond the second decimal are
                // cut, not rounded.
                int rnd = random.nextInt(12);
                floatTemp = (float) dumbTempArray[rnd];
                cooledTempValue = pref.getFloat("tempValue", 0.0f);
                // A stored 0 means no reading has been saved yet, so the drop is not shown and the
                // field keeps its layout default.
                if (cooledTempValue != 0) {
                    tem = cooledTempValue - floatTemp; // subtracting the dummy drop here
                    double tem2decimal = Math.floor(tem * 100) / 100; //for converting in two decimal point

                    // Cooled_Temp keeps the float before truncation; only the displayed value is
                    // cut to two decimals.
                    editor.putFloat("Cooled_Temp", tem);
                    editor.commit();
                    /*********binding value**********/
                    setAccurateTemp(Utils.doubleIntoFloat(tem2decimal));

                }

                coolTime = pref.getLong("time", 0);
                currentTime = System.currentTimeMillis();
                elapsed = currentTime - coolTime;

                // The already-cooled summary is shown at once if a cooling run happened less than
                // two minutes ago in this process, or if a sub-screen was just left. The static
                // flag is reset so the next fresh open animates again.
                if ((elapsed < 120000 && onceCooled) || showCoolStatus){
                    showCoolStatus = false;
                    DroppedTempTxt.setText(getString(R.string.alreadyCooled));
                    DroppedTempTxt.setTextSize(18);
                    mainTempLay.setVisibility(View.GONE);
                    afterCoolLay.setVisibility(View.VISIBLE);
                    insLay.setVisibility(View.GONE);
                    giftLay.setVisibility(View.VISIBLE);
                } else {
                    // After 600 ms the header grows in with grow_from_middle, whose end listener
                    // drives the countdown. This must fire before ScreenAnimations replaces that
                    // field at 1500 ms, or a listener-less animation would be used. The fan
                    // rotation starts 700 ms later.
                    header.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mainTempLay.startAnimation(grow_from_middle);
                            mainTempLay.setVisibility(View.VISIBLE);
                            onceCooled = true;
                            fanImage.setAnimation(rotation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fanImage.startAnimation(rotation);
                                }
                            },700);
                        }
                    }, 600);
                }
            } else {
                // The hot variant shows the warning panel and hides the gift link; its okButton
                // leads to HomeScreen.
                isShowingHotLayout = true;
                okButton.setText(getResources().getString(R.string.findTheHeatApps));
                littleHigh_Layout.setVisibility(View.VISIBLE);
                giftLay.setVisibility(View.GONE);
            }

            setFlags();

            ScreenAnimations();

            // The listener sits on the instance that mainTempLay plays at 600 ms.
            // ScreenAnimations' later reassignments create new instances, which carry no listener.
            grow_from_middle.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    int tempUnit = pref.getInt("tempunit", 0);
                    if (tempUnit == 2) {
                        // The drop is a difference, so only the 9/5 factor applies and no 32 is
                        // added: a 2.5 °C drop shows as 4.5 °F.
                        String droppedText = mFormatPercent.format(((9 * floatTemp) / 5));
                        DroppedTempTxt.setText(getString(R.string.dropped) + " " + droppedText);
                        droppedTxtUnit.setText("°F");
                    } else {
                        String droppedText = mFormatPercent.format(floatTemp);
                        droppedTxtUnit.setText("°C");
                        DroppedTempTxt.setText(getString(R.string.dropped) + " " + droppedText);
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The countdown sleeps between ticks, so it runs on its own thread
                            // rather than blocking the main thread.
                            Thread th = new Thread(counterRun);
                            th.start();

                        }
                    }, 1000);

                    // The countdown starts 1000 ms after this point and sleeps 29 times for 686 ms
                    // (19894 ms), so it is near its end when the header slides away at 20580 ms.
                    // The summary follows 1000 ms later.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_from_middle);
                            mainTempLay.setAnimation(animation);
                            mainTempLay.setVisibility(View.INVISIBLE);
                        }
                    }, 20580);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fanImage.clearAnimation();
                            afterCoolLay.setAnimation(fadeInMiddle);
                            afterCoolLay.setVisibility(View.VISIBLE);
                            insLay.setVisibility(View.VISIBLE);
                            giftLay.setVisibility(View.VISIBLE);
                        }
                    }, 21580);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fadeInMiddle.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the summary has grown in, the instruction panel fades in after it.
                    Animation ani = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    insLay.setAnimation(ani);
                    insLay.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            /*******assign fonts****************************/
            hotTxt.setTypeface(App.RobotoRegular);
            temptxt.setTypeface(App.RobotoRegular);
            tempunt.setTypeface(App.RobotoRegular);
            littleTxt.setTypeface(App.RobotoRegular);
            cpuhotTxt.setTypeface(App.RobotoRegular);
            optTxt.setTypeface(App.RobotoRegular);
            insTxt.setTypeface(App.RobotoRegular);

            tipTxt1.setTypeface(App.RobotoBold);
            tipTxt2.setTypeface(App.RobotoRegular);
            tipTxt3.setTypeface(App.RobotoBold);
            tipTxt4.setTypeface(App.RobotoRegular);
            tipTxt5.setTypeface(App.RobotoBold);
            tipTxt6.setTypeface(App.RobotoRegular);
            tipTxt7.setTypeface(App.RobotoBold);
            tipTxt8.setTypeface(App.RobotoRegular);


            powerBtn.setTypeface(App.RobotoRegular);
            okButton.setTypeface(App.RobotoRegular);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets static flags on HelpActivity and SettingActivity that record this screen as the last
     * one shown; it also clears isRunningAppActivity so the drop effect does not repeat.
     */
    private void setFlags() {
        try {
            HelpActivity.isCoolingActivity = true;
            HelpActivity.isSettingActivity = false;
            SettingActivity.isCoolingActivity = true;
            SettingActivity.isGraphActivity = false;
            SettingActivity.isRunningAppActivity = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After 1500 ms the four tip images appear, each with a fresh grow animation instance. The
     * loop reassigns the grow_from_middle field, so it no longer points at the header's
     * listened-to instance.
     */
    public void ScreenAnimations() {

        Animation push_animation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
        Handler myHandler = new Handler();

        myHandler.postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {

                    public void run() {
                        grow_from_middle = AnimationUtils.loadAnimation(CoolingTipsActivity.this, R.anim.grow_from_middle);
                        howCollerWorksImage.setVisibility(View.VISIBLE);
                        howCollerWorksImage.setAnimation(grow_from_middle);

                        grow_from_middle = AnimationUtils.loadAnimation(CoolingTipsActivity.this, R.anim.grow_from_middle);
                        overHeatCauseImage.setVisibility(View.VISIBLE);
                        overHeatCauseImage.setAnimation(grow_from_middle);

                        grow_from_middle = AnimationUtils.loadAnimation(CoolingTipsActivity.this, R.anim.grow_from_middle);
                        damageOverHeatImage.setVisibility(View.VISIBLE);
                        damageOverHeatImage.setAnimation(grow_from_middle);

                        grow_from_middle = AnimationUtils.loadAnimation(CoolingTipsActivity.this, R.anim.grow_from_middle);
                        causeOfOverHeatImg.setVisibility(View.VISIBLE);
                        causeOfOverHeatImg.setAnimation(grow_from_middle);

                    }
                });
            }
        }, 1500);
    }

    public void forCallHelp() {
        showCoolStatus = true;
        startActivity(new Intent(context, HelpActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back always leads to GraphActivity with a right-push transition and finishes this
            // screen, whatever screen came before.
            Intent in = new Intent(context, GraphActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown thread and drops its pending layout swaps.
        handler.removeCallbacksAndMessages(null);
        // Zeroing the counter makes counterRun's while condition fail on its next check, so the
        // background thread ends soon after.
        wheelProgress = 0;
        try {
            Utils.deleteCache(context);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Counts wheelProgress down from 30 to 0, one step every 686 ms, and posts each value to the
     * timer text on the main thread. It returns as soon as it reaches 0, so the last step does not
     * sleep.
     */
    final Runnable counterRun = new Runnable() {
        @Override
        public void run() {
            wheelRunning = true;
            while (wheelProgress > 0) {
                wheelProgress--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when the post runs, so the text may show a value one
                        // lower than the one just posted if the thread has already moved on.
                        timeConterTxt.setText(wheelProgress + "sec");
                    }
                });
                if (wheelProgress <= 0)
                    return;
                try {
                    Thread.sleep(686);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Not reached when the count ends through the early return, so wheelRunning then stays
            // true.
            wheelRunning = false;
        }
    };
}
