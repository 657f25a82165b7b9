/*
 * Shows a status screen with three arc gauges (RAM use, a CPU figure and battery level) and a
 * temperature reading, and shows banner and native ads when a network is up. onCreate binds the
 * views, then uses mHandler delays to stagger the entry animations and start three worker threads;
 * each thread raises its gauge by one every 50 ms through runOnUiThread until the gauge reaches
 * its target. The stored "time" preference, checked against a 120000 ms window, picks a cooled
 * state (a CPU figure from the low array, the stored "Cooled_Temp", snowfall) or a hot state (a
 * CPU figure from the high array, live battery temperature saved back to "tempValue"). A battery
 * receiver supplies temperature and battery level. A connectivity receiver, registered in onResume
 * and removed in onPause, shows or hides a gift button whose animation can lead to an interstitial
 * ad screen. Back press opens an exit dialog or uses a two-press toast exit.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.example.stevenyang.snowfalling.SnowFlakesLayout;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class GraphActivity extends AppCompatActivity implements View.OnClickListener {
    public static int agk;
    private ServiceReader mSR;
    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * every postDelayed runnable below runs on the UI thread; onPause removes decValueRun from it.
     */
    private Handler mHandler = new Handler();
    private TextView tempText, textView9, title, tempUnitText, tempTitle, tit, bodytxt, exit, moreapps, minimize;
    /**
     * batteryLevel is written by batteryInfoReceiver and read by batteryRunnable as the battery
     * gauge target; checkBack counts back presses for exit().
     */
    private int g, i, batteryLevel, checkBack;
    private ArcProgress cpuArcprog, ramArcprog, battery_progrees;
    private TextView cpuPercen;
    private Button detectApps;
    private RelativeLayout moreAppbtn, notnowBtn, ratelay, redGiftLay, redAlert_cardsLay, dummyHeader, dummyBannerContainer, nativeDummyContainer, nativeContainerLay, bannerAdLay, giftMainLayout, giftViewLay, SettingLay;
    ImageView rippleImg, rateStarImage, smileImage, giftLoadImage, therma, giftImage;
    private Animation pulse;
    Animation shakeAnim, bottomTopAnimation, blinkAnimation, swapAnim, heartbeatAnim;
    Context context;
    private Bundle extra;
    private String tempUnit;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private float percentagevalue;
    private long availableMegs;
    private float ramused;
    /**
     * Current step of the RAM gauge, raised by a worker thread and read by the UI-thread runnables
     * it posts; wheelProgress2 and wheelProgress3 play the same role for the CPU and battery
     * gauges.
     */
    public int wheelProgress = 0;
    /**
     * Shared by all three gauge runnables: each sets it true, and only a loop that runs all 100
     * steps sets it false, so an early return at the target leaves it true.
     */
    boolean wheelRunning;
    private int total_memory;
    private float vg, tem;
    public InterstitialAd interstitialAd;
    private InterstitialAd InterstilAds;
    private final String TAG = "GraphActivity";
    public double checktemp = 0;
    public float tempValue = 0;
    private String v;
    int first = 0, rand;
    private int intervalUpdate = 5000;
    DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
    /**
     * Both arrays are indexed with rand from random.nextInt(17), so each needs at least 17
     * entries; for example rand 5 gives 67 in the hot state and 35 in the cooled state.
     */
    private int dumbCPUArray[] = new int[]{58, 61, 62, 63, 65, 67, 69, 71, 72, 74, 77, 79, 81, 83, 84, 86, 89};
    private int cooledCPUArray[] = new int[]{25, 28, 31, 32, 34, 35, 38, 39, 40, 41, 42, 44, 48, 49, 50, 51, 52};
    private Random random = new Random();
    private DecimalFormat mFormat = new DecimalFormat("##,###,##0", symbols);
    private DecimalFormat mFormatPercent = new DecimalFormat("##0.0", symbols);
    private DecimalFormat mFormatTime = new DecimalFormat("0.#", symbols);
    int cpuvalue;
    public int wheelProgress2, wheelProgress3;
    float val;
    long currentTime, coolTime, elapsed;
    SnowFlakesLayout snowFlakesLayout; // animation that artificially replicates snowfall.

    private NativeAdLayout nativeAdContainer;
    FrameLayout ads_cardsLay;
    LinearLayout mainCardsLay;
    LinearLayout adContainer;
    AnimationDrawable loadAnimation;

    /**
     * Declared float so that the battery value in tenths, divided by 10 in the receiver, keeps its
     * decimal: 368 becomes 36.8 rather than 36.
     */
    private float temperature;


    /**
     * Shows a Celsius reading in the unit stored under "tempunit": 2 converts through
     * Utils.convertIntoFahrenheit, while 1 or any other value (including a missing key, read as 0)
     * keeps Celsius. Any exception, such as pref or the text views not yet being set, is only
     * logged and leaves the old text.
     */
    public void setAccurateTemp(float temp) {
        try {
            int whichUnit = pref.getInt("tempunit", 0);
            if (whichUnit == 1) {
                tempUnit = "\u00b0C";
                tempValue = temp;
            } else if (whichUnit == 2) {
                tempUnit = "\u00b0F";
                tempValue = Utils.convertIntoFahrenheit(temp);
            } else {
                tempUnit = "\u00b0C";
                tempValue = temp;
            }
            // The pattern keeps at most one decimal and drops a zero fraction, so 36.84 shows
            // "36.8" and 36.0 shows "36". It uses the default locale, so the decimal separator can
            // differ from the Locale.US formats above.
            DecimalFormat df = new DecimalFormat("##.#");
            String tempstr = df.format(tempValue);
            tempText.setText("" + tempstr);
            tempUnitText.setText("" + tempUnit);
        } catch (Exception e) {
            Log.e("Exception", "RunningApps batteryInfoReceiver: " + e.getMessage());
        }
    }

    /**
     * The colour is applied to both the status and navigation bars on API 21 and up only; older
     * versions keep their default bar colours.
     */
    public void changeStatusBar(int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
                window.setNavigationBarColor(color);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        context = GraphActivity.this;
        try {

            // Clears the cooling screen's static flags each time this screen is created, so its
            // cooled state does not carry over.
            CoolingTipsActivity.onceCooled = false;
            CoolingTipsActivity.showCoolStatus = false;

            nativeContainerLay = findViewById(R.id.nativeContainerLay);
            nativeAdContainer = findViewById(R.id.native_ad_container);
            nativeDummyContainer = findViewById(R.id.native_dummy_container);

            dummyHeader = findViewById(R.id.dummyHeader);
            bannerAdLay = findViewById(R.id.bannerAdLay);
            dummyBannerContainer = findViewById(R.id.dummy_banner_container);
            adContainer = findViewById(R.id.banner_container);

            // When online, the placeholder header is hidden and the banner and native ad
            // containers are filled. The dummy containers are passed along with the real ones so
            // Utils can handle the case where an ad does not fill.
            if (Utils.isNetworkConnected(context)) {
                dummyHeader.setVisibility(View.GONE);
                bannerAdLay.setVisibility(View.VISIBLE);
                Utils.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);

                nativeContainerLay.setVisibility(View.VISIBLE);
                Utils.loadNativeAd(context, nativeAdContainer, nativeDummyContainer, nativeContainerLay);

                // A new interstitial load starts only when a shared interstitial already exists
                // but has not loaded; when Utils.interstitialAd is null, nothing is loaded here.
                if (Utils.interstitialAd != null) {
                    if (!Utils.interstitialAd.isAdLoaded()) {
                        // load new ads.
                        InterstilAds = Utils.forLoadInterstitial(context);
                    }
                }

            } else {
                // Offline, the placeholder header takes the banner's place and the native ad block
                // is removed from the layout.
                dummyHeader.setVisibility(View.VISIBLE);
                bannerAdLay.setVisibility(View.GONE);

                nativeContainerLay.setVisibility(View.GONE);
            }


            // The bar colours are set 50 ms later through the handler rather than inline.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeStatusBar(getResources().getColor(R.color.colorPrimaryDarkDark));
                }
            }, 50);

            // One random index serves both CPU arrays, so the cooled and hot figures for a session
            // come from the same position.
            rand = random.nextInt(17);
            // These static flags record which screen is current, for SettingActivity to read.
            SettingActivity.isGraphActivity = true;
            SettingActivity.isRunningAppActivity = false;
            SettingActivity.isCoolingActivity = false;

            // pref and editor must be set before setAccurateTemp, the battery receiver, exitDialog
            // or onBackPressed run, since all of them use these without a null check.
            pref = PreferenceManager.getDefaultSharedPreferences(context);
            editor = pref.edit();
            tempUnitText = findViewById(R.id.tempUnitTextView);
            cpuArcprog = findViewById(R.id.arc_progress);
            cpuPercen = findViewById(R.id.textView9);
            ramArcprog = findViewById(R.id.ram_progrees);
            battery_progrees = findViewById(R.id.battery_progrees);
            detectApps = findViewById(R.id.detectApps);
            SettingLay = findViewById(R.id.settingLay);
            SettingLay.setOnClickListener(this);
            SettingLay.setVisibility(View.VISIBLE);

            mainCardsLay = findViewById(R.id.mainCardsLay);
            snowFlakesLayout = findViewById(R.id.snowFlakesLayout);

            // gift and swipe things definition.
            giftMainLayout = findViewById(R.id.giftMainLayout);
            redGiftLay = findViewById(R.id.redGiftLay);
            giftImage = findViewById(R.id.giftImage);
            giftViewLay = findViewById(R.id.giftViewLay);
            smileImage = findViewById(R.id.smileImage);
            swapAnim = AnimationUtils.loadAnimation(this, R.anim.swap);
            heartbeatAnim = AnimationUtils.loadAnimation(this, R.anim.heartbeat);
            giftLoadImage = findViewById(R.id.giftLoadImage);
            therma = findViewById(R.id.therma);
            // The smile image's background must be an AnimationDrawable; otherwise the cast
            // throws, and the outer catch skips all remaining setup in onCreate.
            loadAnimation = (AnimationDrawable) smileImage.getBackground();
            // Both 400 ms animations are loaded once here and reused by every gift click, which
            // also sets their listeners.
            down_from_middle = AnimationUtils.loadAnimation(this, R.anim.down_from_middle);
            down_from_middle.setDuration(400);
            grow_from_middle = AnimationUtils.loadAnimation(this, R.anim.grow_from_middle);
            grow_from_middle.setDuration(400);

            detectApps.setOnClickListener(this);
            redGiftLay.setOnClickListener(this);

            cpuPercen.setVisibility(View.INVISIBLE);
            title = findViewById(R.id.textView);
            textView9 = findViewById(R.id.textView9);
            tempText = findViewById(R.id.tempValue);
            tempUnitText = findViewById(R.id.tempUnitTextView);
            tempTitle = findViewById(R.id.textView10);

            title.setTypeface(App.RobotoRegular);
            textView9.setTypeface(App.RobotoBold);
            tempText.setTypeface(App.RobotoRegular);
            tempUnitText.setTypeface(App.RobotoRegular);
            tempTitle.setTypeface(App.RobotoRegular);

            /// Animations
            bottomTopAnimation = AnimationUtils.loadAnimation(this, R.anim.bottomtop);
            blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);

            /// Animation
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms after onCreate. Together with the posts below it forms a
                    // timeline: cards slide up at 500 ms, the detect button at 1800 ms, the RAM
                    // thread starts at 3000 ms, the CPU and battery threads at 3500 ms, and the
                    // temperature title shakes at 4500 ms.
                    bottomTopAnimation = AnimationUtils.loadAnimation(context, R.anim.bottomtop);
                    mainCardsLay.setAnimation(bottomTopAnimation);
                    mainCardsLay.startAnimation(bottomTopAnimation);
                    mainCardsLay.setVisibility(View.VISIBLE);
                }
            }, 500);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomTopAnimation = AnimationUtils.loadAnimation(context, R.anim.bottomtop);
                    detectApps.setAnimation(bottomTopAnimation);
                    detectApps.setVisibility(View.VISIBLE);
                }
            }, 1800);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The gauge runnables loop with Thread.sleep, so each gets its own thread
                        // to keep the UI thread free.
                        new Thread(ramRunnable).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3000);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        new Thread(newCPURunnable).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3500);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If no battery broadcast has arrived by now, batteryLevel is still 0: the
                        // loop raises wheelProgress3 to 1, finds 1 >= 0 and stops, so the gauge
                        // shows 1.
                        new Thread(batteryRunnable).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3500);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation shakeTempAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
                    tempTitle.startAnimation(shakeTempAnim);
                    tempTitle.setVisibility(View.VISIBLE);
                }
            }, 4500);

            try {
                // With no stored "time", coolTime is 0 and elapsed equals the current epoch
                // milliseconds, far above 120000, so the hot branch is taken.
                coolTime = pref.getLong("time", 0);
                currentTime = System.currentTimeMillis();
                elapsed = currentTime - coolTime;

                tempValue = pref.getFloat("tempValue", 0);
                // A cooling within the last 120000 ms (two minutes) counts as cooled. That state
                // uses the low CPU array, the thermometer image for a normal temperature, and
                // snowfall.
                if (elapsed < 120000) {
                    cpuvalue = cooledCPUArray[rand];
                    if (tempValue != 0) {
                        checktemp = tempValue;
                        // decValueRun replaces the reading with the stored "Cooled_Temp"; it is
                        // posted only when a nonzero "tempValue" exists.
                        mHandler.post(decValueRun);
                    }
                    therma.setBackgroundDrawable(getResources().getDrawable(R.drawable.temp_img));
                    tempTitle.setText(getResources().getString(R.string.temperature_ok));
                    startSnowFalling();

                } else {
                    cpuvalue = dumbCPUArray[rand];
                    // Only the hot branch shares the CPU figure with RunningAppsActivity through
                    // its static field.
                    RunningAppsActivity.cpuValue = cpuvalue;
                    tempValue = pref.getFloat("tempValue", 0);
                    // A stored 0 counts as no reading, so the temperature text is left for the
                    // battery receiver to fill.
                    if (tempValue != 0) {
                        tem = tempValue;
                        checktemp = tempValue;
                        setAccurateTemp(tem);
                    }
                    therma.setBackgroundDrawable(getResources().getDrawable(R.drawable.hot_temp));
                    tempTitle.setText(getResources().getString(R.string.cpuUsesCauseHeat));
                }
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
                // current battery state soon after. The receiver stays registered until onDestroy.
                IntentFilter intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                context.registerReceiver(batteryInfoReceiver, intentfilter);

            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cooling animation.
     */
    public void startSnowFalling() { // cooling snowfall animation.
        // Posting through runOnUiThread lets this be called from any thread. Any failure in the
        // snow library is caught, so only the animation is lost.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    snowFlakesLayout.init();
                    snowFlakesLayout.setWholeAnimateTiming(3000000);
                    snowFlakesLayout.setAnimateDuration(10000);
                    snowFlakesLayout.setGenerateSnowTiming(200);
                    snowFlakesLayout.setRandomSnowSizeRange(60, 1);
                    snowFlakesLayout.setImageResourceID(R.drawable.snow);
                    snowFlakesLayout.setEnableRandomCurving(true);
                    snowFlakesLayout.setEnableAlphaFade(true);
                    snowFlakesLayout.startSnowing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts ActivityManager's available memory from bytes to MiB by integer division, so
     * 2147483648 bytes gives 2048. On an exception it returns the last stored value, which is 0
     * before the first success.
     */
    public long available() {

        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            availableMegs = mi.availMem / 1048576L;
        } catch (Exception e) {
            Log.e("Exception", TAG + " onStart: " + e.getMessage());
        }
        return availableMegs;
    }

    /**
     * Reads total RAM in MiB from the first line of /proc/meminfo and stores it in total_memory,
     * which ramRunnable uses as the divisor.
     */
    public float getTotalMemory() {
        FileReader localFileReader;
        try {
            localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // A line such as "MemTotal:   3891234 kB" splits on whitespace into ["MemTotal:",
            // "3891234", "kB"]; index 1 divided by 1024 in integer math gives 3800.
            String[] arrayOfString = localBufferedReader.readLine().split("\\s+");
            int j = arrayOfString.length;

            total_memory = Integer.parseInt(arrayOfString[1]) / 1024;
            localBufferedReader.close();
            return total_memory;
        } catch (IOException e) {
            // Only an IOException maps to -1 and leaves total_memory unchanged; a parse error
            // propagates to the caller, where ramRunnable's outer catch ends the loop.
            return -1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detectApps:

                // From API 19 on, leaving for HomeScreen requires usage access
                // (Utils.isAccessGranted); without it, permission dialog 1 is shown instead. Older
                // versions navigate at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    if (!Utils.isAccessGranted(context)) {
                        Utils.permissionDialog(context, 1);
                    } else {
                        // The reverse slide is set at 200 ms and the switch to HomeScreen happens
                        // at 800 ms, which leaves time for the button to animate out before this
                        // activity finishes.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                detectApps.clearAnimation();
                                Animation bottomTopAnimationRev = AnimationUtils.loadAnimation(context, R.anim.bottomtop_reverse);
                                detectApps.setAnimation(bottomTopAnimationRev);
                            }
                        }, 200);

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(context, HomeScreen.class));
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                            }
                        }, 800);
                    }

                } else {
                    startActivity(new Intent(context, HomeScreen.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }

                break;
            case R.id.redGiftLay:
                // play the gift animation, then show the interstitial ad if it is loaded
                giftViewLay.setVisibility(View.VISIBLE);
                giftMainLayout.startAnimation(swapAnim);
                giftMainLayout.setVisibility(View.VISIBLE);
                // Gift timeline: the swap animation plays at once, the smile drawable starts at
                // 100 ms, a wave follows when the swap ends, at 4000 ms the gift drops and hides,
                // the load image grows when that drop ends, at 5500 ms a loaded interstitial opens
                // its screen, and at 6000 ms everything hides. The listeners are set on shared
                // animation objects right after they start, on the same thread, so they are in
                // place before the animations end. Each click replaces the previous listener.
                mHandler.postDelayed(new Runnable() {     // run the smile image
                    @Override
                    public void run() {
                        loadAnimation.start();
                    }
                }, 100);

                // wave the gift layout once the swap animation ends.
                swapAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        giftMainLayout.clearAnimation();
                        shakeAnim = AnimationUtils.loadAnimation(GraphActivity.this, R.anim.wave_anim);
                        giftMainLayout.startAnimation(shakeAnim);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // after 4 second apply Animation
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        giftMainLayout.clearAnimation();
                        giftMainLayout.startAnimation(down_from_middle);
                        giftMainLayout.setVisibility(View.GONE);
                    }
                }, 4000);


                // set animation listener for the loading gift image.
                down_from_middle.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        giftLoadImage.startAnimation(grow_from_middle);
                        giftLoadImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If no interstitial exists or it has not loaded by 5500 ms, the activity
                        // stays open and only the 6000 ms cleanup runs.
                        if (Utils.interstitialAd != null) {
                            if (Utils.interstitialAd.isAdLoaded()) {
                                Intent intent = new Intent(context, InterstitialAdsActivity.class);
                                intent.putExtra(Utils.SaveStateOfReturnActivity, 0);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }, 5500);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the animations before hiding the views is needed because a
                        // running view animation can keep a GONE view drawn until it ends.
                        giftMainLayout.clearAnimation();
                        giftLoadImage.clearAnimation();
                        giftMainLayout.setVisibility(View.GONE);
                        giftLoadImage.setVisibility(View.GONE);
                        giftViewLay.setVisibility(View.GONE);
                    }
                }, 6000);

                break;

            case R.id.settingLay:
                // Each of the four menu items opens its screen with the push-left transition and
                // finishes this one. Returning true marks every click as handled, including ids
                // not in the switch.
                final PopupMenu popup = new PopupMenu(this, SettingLay);
                final MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_listing, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.one:
                                startActivity(new Intent(context, SettingActivity.class));
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                                break;
                            case R.id.two:

                                startActivity(new Intent(context, LockScreenON.class));
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                                break;
                            case R.id.three:

                                startActivity(new Intent(context, WifiBoosterActivity.class));
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                                break;
                            case R.id.four:
                                startActivity(new Intent(context, SaverMode.class));
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
                break;
        }

    }


    /**
     * Raises the RAM gauge one step every 50 ms. After each step it recomputes used RAM as a
     * percentage, (total - available) * 100 / total, and stops once the gauge reaches it; for
     * example, 3800 MiB total with 1520 free gives 60, about 60 steps or 3 s.
     */
    Runnable ramRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                wheelRunning = true;

                while (wheelProgress < 100) {
                    wheelProgress = wheelProgress + 1;
                    runOnUiThread(new Runnable() {// this method will runs in main thread
                        @Override
                        public void run() {
                            ramArcprog.setProgress(wheelProgress);
                        }
                    });

                    // getTotalMemory must run before the division because it sets total_memory. If
                    // the first read fails, total_memory is still 0; the negative float numerator
                    // divided by 0 gives -Infinity, and the loop stops after one step.
                    ramused = getTotalMemory() - available();
                    percentagevalue = ((ramused * 100) / total_memory);

                    if (wheelProgress >= percentagevalue) {
                        return;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                wheelRunning = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same stepping pattern as the RAM gauge, with the last battery level from the receiver as its
     * target.
     */
    Runnable batteryRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                wheelRunning = true;

                while (wheelProgress3 < 100) {
                    wheelProgress3 = wheelProgress3 + 1;
                    runOnUiThread(new Runnable() {// this method will runs in main thread
                        @Override
                        public void run() {
                            battery_progrees.setProgress(wheelProgress3);
                        }
                    });

                    if (wheelProgress3 >= batteryLevel) {
                        return;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                wheelRunning = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same stepping pattern, with the CPU figure picked in onCreate as the target; 67 takes 67
     * steps, about 3.35 s.
     */
    Runnable newCPURunnable = new Runnable() {
        @Override
        public void run() {
            try {
                wheelRunning = true;

                while (wheelProgress2 < 100) {
                    wheelProgress2 = wheelProgress2 + 1;
                    runOnUiThread(new Runnable() {// this method will runs in main thread
                        @Override
                        public void run() {
                            cpuArcprog.setProgress(wheelProgress2);
                        }
                    });

                    if (wheelProgress2 >= cpuvalue) {
                        return;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                wheelRunning = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows the temperature saved under "Cooled_Temp". A missing key reads as 0 and is displayed
     * as 0.
     */
    Runnable decValueRun = new Runnable() {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        {
                            tem = pref.getFloat("Cooled_Temp", 0);
                            // truncate to two decimal places
                            double value = Math.floor(tem * 100.0F) / 100.0;
                            // Floors to two decimals before setAccurateTemp rounds to one: 35.678
                            // becomes 3567.8, floored to 3567, giving 35.67, which is shown as
                            // "35.7".
                            setAccurateTemp(Utils.doubleIntoFloat(value));
                        }
                    } catch (Exception e) {
                        Log.e("Exception", TAG + " temValueRun: " + e.getMessage());
                    }
                }
            });
        }
    };

    Animation down_from_middle;
    Animation grow_from_middle;

    private Animation leftInAnim;
    /**
     * Runs on every battery change from onCreate until onDestroy. The battery level is updated in
     * both states, but the displayed temperature is replaced only outside the cooled window, so a
     * cooled reading is not overwritten.
     */
    BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            try {

                // EXTRA_TEMPERATURE is in tenths of a degree Celsius; a missing extra gives 0 for
                // both values.
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

                coolTime = pref.getLong("time", 0);
                currentTime = System.currentTimeMillis();
                elapsed = currentTime - coolTime;

                // Inside the window only the title changes; the temperature text keeps the cooled
                // value from decValueRun.
                if (elapsed < 120000) {

                    tempTitle.setText(getResources().getString(R.string.temperature_ok));

                } else {

                    try {
                        tempTitle.setText(getResources().getString(R.string.cpuUsesCauseHeat));
                        float val = temperature / 10;
                        setAccurateTemp(val);
                        // The live reading is saved so the next onCreate can show it at once in
                        // the hot state; commit writes synchronously on the main thread.
                        editor.putFloat("tempValue", val);
                        editor.commit();

                    } catch (Exception e) {
                        Log.e("Exception", TAG + " batteryInfoReceiver: " + e.getMessage());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            // The receiver was registered in onCreate; if onCreate failed before that point,
            // unregistering throws IllegalArgumentException, which is only logged.
            Utils.deleteCache(context);
            unregisterReceiver(batteryInfoReceiver);

        } catch (Exception e) {
            Log.e("Exception", TAG + " onDestroy: " + e.getMessage());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the unregister in onPause, so the connectivity receiver is active only while
        // the screen is in the foreground.
        try {
            // register wifi receiver
            registerWifiReceiver();
        } catch (Exception e) {
            Log.e("Exception", TAG + " onResume: " + e.getMessage());
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Drops decValueRun if it is still queued, and stops ServiceReader and the
            // connectivity receiver while the screen is paused.
            mHandler.removeCallbacks(decValueRun);
            stopService(new Intent(context, ServiceReader.class));
            unregisterWifiReceiver();

        } catch (Exception e) {
            Log.e("Exception", TAG + " onPause");
        }

    }

    /**
     * Builds and shows the exit dialog. The rate button opens the app's store page and closes the
     * dialog, "not now" finishes the activity, and the more-apps button opens a store page but
     * leaves the dialog open.
     */
    public void exitDialog() {

        // Writing 0 here keeps onBackPressed on the dialog path; this class writes only 0 to this
        // key, so exit() runs only if some other code stores a negative value.
        editor.putInt(Utils.rateUsDialoguecheck, 0);
        editor.commit();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);
        notnowBtn = view.findViewById(R.id.notnowlay);
        rateStarImage = view.findViewById(R.id.rateStarImage);
        ratelay = view.findViewById(R.id.ratelay);
        moreAppbtn = view.findViewById(R.id.freeapplay);
        tit = view.findViewById(R.id.textView3);
        bodytxt = view.findViewById(R.id.textView4);
        moreapps = view.findViewById(R.id.textView5);
        minimize = view.findViewById(R.id.textView7);
        exit = view.findViewById(R.id.textView6);
        // Overwrites the shared loadAnimation field with the dialog's star drawable, which the
        // gift click's 100 ms step also starts.
        loadAnimation = (AnimationDrawable) rateStarImage.getBackground();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAnimation.start();
            }
        }, 100);
        tit.setTypeface(App.RobotoBold);
        bodytxt.setTypeface(App.RobotoRegular);
        moreapps.setTypeface(App.RobotoBold);
        minimize.setTypeface(App.RobotoBold);
        exit.setTypeface(App.RobotoBold);


        ratelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent recomend = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selsalio.coolmaster.coolerapp.cooling"));
                startActivity(recomend);
                dialog.cancel();

            }
        });


        // finish() runs before cancel(); both take effect after this handler returns, so the order
        // does not change the result.
        notnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.cancel();
            }
        });


        moreAppbtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio&amp;hl=en_GB"));
                startActivity(moreApps);

            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    // show the gift ad button and animate it
    public void gifAdDisplaying() {
        // Called on each connectivity broadcast while a network is up, so every call reposts the
        // heartbeat at 1200 ms and resets the heartbeat listener.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                redGiftLay.setVisibility(View.VISIBLE);
            }
        });

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                giftImage.setAnimation(heartbeatAnim);
                giftImage.startAnimation(heartbeatAnim);

            }
        }, 1200);

        // shake the gift after stopping from heart beating effect.
        heartbeatAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                giftImage.clearAnimation();
                // shake the gift image.
                shakeAnim = AnimationUtils.loadAnimation(GraphActivity.this, R.anim.wave_anim);
                // A repeat count of 10 plays the wave 11 times in all.
                shakeAnim.setRepeatCount(10);
                giftImage.setAnimation(shakeAnim);
                giftImage.startAnimation(shakeAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //--------------------------------------------------------------------------------------
    private void registerWifiReceiver() {
        // Registered in onResume and removed in onPause.
        IntentFilter intentfilter = new IntentFilter();
        // Covers Wi-Fi network state, Wi-Fi on/off and general connectivity changes, so the gift
        // button updates on any of these.
        intentfilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentfilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        GraphActivity.this.context.registerReceiver(mWifiReceiver, intentfilter);
    }

    private void unregisterWifiReceiver() {
        GraphActivity.this.context.unregisterReceiver(mWifiReceiver);
    }

    /**
     * Runs on the main thread, so it can change views directly; on any active connection it shows
     * and animates the gift button, otherwise it hides it.
     */
    BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (checkWifiConnect()) {
                    gifAdDisplaying();
                } else {
                    redGiftLay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Checks any active network, not only Wi-Fi: a connected mobile network also returns true, and
     * having no active network returns false.
     */
    private boolean checkWifiConnect() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }
//----------------------------------------------------------------------------------------------------------


    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // A binder of another type throws ClassCastException here, which is caught and
                // leaves mSR as it was.
                ServiceReader.ServiceReaderDataBinder binder = (ServiceReader.ServiceReaderDataBinder) service;
                mSR = binder.getService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mSR = null;
        }
    };

    /// exit dialog on back press
    @Override
    public void onBackPressed() {
        try {

            // A missing key reads as 0, which passes the >= 0 test, so the exit dialog is the
            // default path.
            int rateusdialog = pref.getInt(Utils.rateUsDialoguecheck, 0);

            if (rateusdialog >= 0) {
                // Skips the dialog once the activity is finishing, since showing a dialog on a
                // finishing activity can fail.
                if (!isFinishing()) {
                    exitDialog();    //Quit rate this app dialogue on back pressed
                }
            } else {
                exit();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-press exit: the first press sets checkBack to 1 and shows the toast, and a thread resets
     * it to 0 after 2000 ms. A second press within that time makes it 2, which resets it and runs
     * the normal back behaviour.
     */
    public void exit() {
        View view = getLayoutInflater().inflate(R.layout.exit_toast_layut, (ViewGroup) findViewById(R.id.toast_layout_root));
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        checkBack++;
        if (checkBack == 1) {
            toast.show();
        }
        // Every press starts its own reset thread, so an older thread can clear the count while a
        // newer two-second window is still open.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(2000);
                    checkBack = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

        // Checked after the reset thread starts so that, on the second press, the count resets
        // before leaving.
        if (checkBack == 2) {
            checkBack = 0;
            super.onBackPressed();
        }
    }


}
