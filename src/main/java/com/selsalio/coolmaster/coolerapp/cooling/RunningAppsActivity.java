/*
 * Shows the shared list of running apps held in HomeScreen.runningList, lets the user tick which
 * ones to stop, and animates RAM, CPU and battery-temperature readouts. onCreate marks every row
 * as selected and then drops the packages found in IgnoreListActivity.ignoreList. It also posts
 * delayed steps that start the two gauge threads and attach the list adapter. Tapping the cool
 * button stops the checked packages' background processes on an AsyncTask and runs a fixed
 * timeline of animations on the `handler` field. That timeline ends by opening either the
 * interstitial screen or the cooling tips screen. mSelectedPositions, the rows' checked flags and
 * the SharedPreferences editor are shared between the click handlers, the cool-down timeline and
 * the temperature code.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.selsalio.coolmaster.coolerapp.cooling.adaptors.AppsItemAdapter;
import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as the click listener for the back, settings and cool-button layouts, and as the
 * animation listener for the two halves of the fan-to-tick flip (toMidAnimation and
 * fromMidAnimation).
 */
public class RunningAppsActivity extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {
    /**
     * ramUsed and total_memory are whole megabytes from available() and getTotalMemory().
     * percentagevalue is the used share, from 0 to 100, that the RAM gauge climbs to.
     */
    private float percentagevalue, total_memory, ramUsed;
    private String size;
    private TextView tempText,tempUnitText,CpuTxtPercent,pleaseWaitText,killingMsg,coolDwnTxt,memoryCleanMsg,percentTxt;
    private ListView appsListView;
    private RelativeLayout backlay,SettingLay,coolBtn,tickLay,MainLay, headlay,animationLay;
    private ActivityManager am;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Step counter for the RAM gauge. Only ramRunner's thread advances it, and the UI runnables
     * that thread posts read it.
     */
    int wheelProgress;
    /**
     * Target percentage for the CPU gauge and the number shown beside it. Nothing in this class
     * writes it, so the gauge climbs to whatever value it holds when newCPURunnable runs.
     */
    public static int cpuValue = 0;
    public float tempValue = 0;
    AppsItemAdapter rAdaptor;
    private ProgressBar ramArcProgress;
    private float tem;
    /**
     * The only handler that onDestroy clears. The separate Handler instances created in onCreate
     * are not removed there.
     */
    private Handler handler = new Handler();
    private ProgressBar CpuProgress;
    private ImageView welcomeImage,tickImage,waterRipple, fanBg, shadowImg, rotateImg, snowImage,fanImg;
    private String tempUnit;
    private Animation rotation, toMidAnimation, fromMidAnimation,topToBottomFadeInnAnim,
            leftInAnim,rotation1,downFromMiddle,growFromMiddleAnim, shakeAnim,fadeIn,fadeOut,bottomTopAnimation;
    private MediaPlayer mediaplay;
    /**
     * Snapshot of the selected-row count taken on the cool-button tap; the processes-killed
     * message shows it at 7.7 s.
     */
    private int totalAppsCount;
    private boolean soundEnabled;
    private InterstitialAd InterstilAds;
    AnimationDrawable anim;
    /**
     * True while the fan face is showing. When toMidAnimation ends with this true, the fan is
     * swapped for the tick; the end of fromMidAnimation flips the flag.
     */
    boolean isBackOfCardShowing = true;
    /**
     * Rows whose package is on the ignore list, gathered during the first pass in onCreate and
     * removed from the shared list afterwards.
     */
    public ArrayList<RunningItem> removeList = new ArrayList<>();
    LinearLayout adContainer, adContainer1;
    private RelativeLayout bannerAdLay, bannerAdLay1;
    private RelativeLayout dummyBannerContainer, dummyBannerContainer1;
    /**
     * For List
     ***/
    public static boolean runningAppExist = true;
    /**
     * Indices into HomeScreen.runningList of the rows currently checked. Items are removed by
     * value through the Integer cast, not by index.
     */
    ArrayList<Integer> mSelectedPositions = new ArrayList<>();
    private Format format = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss aa");
    long elapsed, coolTime, currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The editor is kept in a field and reused with commit() in setTempAndUnit and
        // coolDownButton, so each write is saved synchronously.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        mediaplay = MediaPlayer.create(context, R.raw.fan_sound);
        editor.putInt("layout", 0);
        editor.commit();

        // Static flags tell SettingActivity which screen was current, with this one set as the
        // running-apps screen.
        SettingActivity.isCoolingActivity = false;
        SettingActivity.isGraphActivity = false;
        SettingActivity.isRunningAppActivity = true;
        setContentView(R.layout.activity_running_list);
        context = this;
        try {
            SettingLay = findViewById(R.id.settingLay);
            SettingLay.setVisibility(View.VISIBLE);
            tickImage = findViewById(R.id.tickImage);
            waterRipple = findViewById(R.id.waterRipple);
            welcomeImage = findViewById(R.id.welcomeImage);
            fanBg = findViewById(R.id.fanBg);
            ramArcProgress = findViewById(R.id.ram_progress);
            CpuProgress = findViewById(R.id.cpu_progress);
            percentTxt = findViewById(R.id.percentTxt);
            shadowImg = findViewById(R.id.shadowimg);
            headlay = findViewById(R.id.headlay);
            appsListView = findViewById(R.id.runningList);
            coolBtn = findViewById(R.id.coolbtn);
            MainLay = findViewById(R.id.mainLay);
            animationLay = findViewById(R.id.animation_lay);
            coolDwnTxt = findViewById(R.id.coolDwnTxt);
            snowImage = findViewById(R.id.snowImage);
            fanImg = findViewById(R.id.fanImg);
            rotateImg = findViewById(R.id.rotateImg);
            backlay = findViewById(R.id.backlay);
            tickLay = findViewById(R.id.tickLay);
            CpuTxtPercent = findViewById(R.id.CpuTxtPercent);
            tempText = findViewById(R.id.tempText);
            tempUnitText = findViewById(R.id.tempUnitTextView);
            pleaseWaitText = findViewById(R.id.pleaseWaitText);
            killingMsg = findViewById(R.id.killingMsg);
            memoryCleanMsg = findViewById(R.id.memoryCleanMsg);

            CpuTxtPercent.setTypeface(App.RobotoRegular);
            tempText.setTypeface(App.RobotoRegular);
            tempUnitText.setTypeface(App.RobotoRegular);
            coolDwnTxt.setTypeface(App.RobotoBold);
            pleaseWaitText.setTypeface(App.RobotoRegular);
            killingMsg.setTypeface(App.RobotoRegular);
            memoryCleanMsg.setTypeface(App.RobotoRegular);

            //For Bottom AD
            bannerAdLay = findViewById(R.id.bannerAdLay);
            dummyBannerContainer = findViewById(R.id.dummy_banner_container);
            adContainer = findViewById(R.id.banner_container);
            // The banner row is shown only when Utils reports a network connection. An
            // interstitial load starts only if Utils already holds an ad object that has not
            // finished loading.
            if (Utils.isNetworkConnected(context)) {
                bannerAdLay.setVisibility(View.VISIBLE);
                Utils.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
                if (Utils.interstitialAd != null && !Utils.interstitialAd.isAdLoaded()) {
                    InterstilAds = Utils.forLoadInterstitial(context);
                }
            } else
                bannerAdLay.setVisibility(View.GONE);

            coolBtn.setOnClickListener(this);
            backlay.setOnClickListener(this);
            SettingLay.setOnClickListener(this);

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state right away and fills the temperature text without waiting for a
            // change.
            context.registerReceiver(batteryInfoReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            rotation = AnimationUtils.loadAnimation(context, R.anim.rotate);
            rotation1 = AnimationUtils.loadAnimation(context, R.anim.rotate);
            topToBottomFadeInnAnim = AnimationUtils.loadAnimation(context,
                    R.anim.topbottom_fadein);
            growFromMiddleAnim = AnimationUtils.loadAnimation(context,
                    R.anim.grow_from_middle);
            fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            shakeAnim = AnimationUtils.loadAnimation(this, R.anim.wave_anim);
            downFromMiddle = AnimationUtils.loadAnimation(this,
                    R.anim.down_from_middle);

            bottomTopAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.bottomtop);

            toMidAnimation = AnimationUtils.loadAnimation(this, R.anim.to_middle);
            // Only these two animations get this activity as their listener, so onAnimationEnd
            // only ever runs for the two halves of the flip.
            toMidAnimation.setAnimationListener(this);

            fromMidAnimation = AnimationUtils.loadAnimation(this, R.anim.from_middle);
            fromMidAnimation.setAnimationListener(this);

            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // The startup visuals are staggered on their own delays: ripple at 0.5 s, CPU gauge
            // thread at 0.7 s, RAM gauge thread at 1 s and the cool button slide-in at 1.5 s.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.pulse_low);
                    waterRipple.setVisibility(View.VISIBLE);
                    waterRipple.startAnimation(animation);
                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        // The gauge loop sleeps between steps, so it runs on a plain thread and
                        // posts each UI change back with runOnUiThread.
                        new Thread(newCPURunnable).start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 700);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new Thread(ramRunner).start();
                }
            }, 1000);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Animation animation1 = AnimationUtils.loadAnimation(context,
                            R.anim.push_right_in);
                    coolBtn.setVisibility(View.VISIBLE);
                    coolBtn.startAnimation(animation1);
                }
            }, 1500);

            // The adapter is attached 100 ms after onCreate, by which time the ignore-list pass at
            // the end of onCreate has already edited the shared list.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The adapter wraps HomeScreen.runningList itself, so checked flags
                            // toggled here and rows removed in onCreate show up after
                            // notifyDataSetChanged without copying the list.
                            rAdaptor = new AppsItemAdapter(RunningAppsActivity.this, R.layout.running_item, HomeScreen.runningList);
                            appsListView.setAdapter(rAdaptor);

                        }
                    });
                }
            }, 100);

            appsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {

                        // Flips the row's checked flag, then mirrors the new state into
                        // mSelectedPositions: added when now checked, removed by value when now
                        // unchecked.
                        if (HomeScreen.runningList.get(position).isChk()) {
                            HomeScreen.runningList.get(position).setChk(false);
                        } else {
                            HomeScreen.runningList.get(position).setChk(true);
                        }
                        if (HomeScreen.runningList.get(position).isChk()) {
                            mSelectedPositions.add(position);
                        } else {
                            mSelectedPositions.remove((Integer) position);
                        }
                        // The cool button is enabled only while at least one row is selected, so
                        // the cool-down never starts with nothing to stop.
                        if (mSelectedPositions.size() == 0) {
                            coolBtn.setEnabled(false);
                        } else {
                            coolBtn.setEnabled(true);
                        }

                        // Item clicks arrive on the main thread, where runOnUiThread runs the
                        // notify at once instead of queueing it.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    rAdaptor.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // From Lollipop on, the header's elevation draws its own shadow; older devices show
            // the separate shadow image instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                headlay.setElevation(10.0f);
            } else {
                shadowImg.setVisibility(View.VISIBLE);
            }
            // Every position starts out selected. The ignore-list pass below drops the positions
            // that its removals leave past the end of the list.
            for (int i = 0; i < HomeScreen.runningList.size(); i++) {
                mSelectedPositions.add(i);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rows whose package is on the ignore list are only collected here. Removing them inside
        // this index loop would shift the later rows down and skip the next one.
        for (int i = 0; i < HomeScreen.runningList.size(); i++) {

            try {
                RunningItem item = HomeScreen.runningList.get(i);

                // A result of 1 marks the package as ignored. Any other result leaves the row in
                // the list and checks it.
                int b = Utils.contain(IgnoreListActivity.ignoreList,item.getPak());

                if (b==1)
                {
                    removeList.add(item);
                }
                else
                    HomeScreen.runningList.get(i).setChk(true);

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Each removal shrinks the list by one, and the value equal to the new size is dropped
        // from the selections. For example, with 5 rows selected as 0 to 4 and one ignored app
        // removed, the size becomes 4, 4 is dropped, and 0 to 3 stay selected.
        for (int y = 0; y < removeList.size(); y++) {
            try {
                RunningItem removeItem = removeList.get(y);
                HomeScreen.runningList.remove(removeItem);
                mSelectedPositions.remove((Integer) HomeScreen.runningList.size());

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            rAdaptor.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }

    public void playStarsAnimation() {
        // Assumes the view's background is an AnimationDrawable. Hiding it with restart set and
        // then calling start() plays the star frames from the beginning again.
        AnimationDrawable anim = (AnimationDrawable) welcomeImage.getBackground();
        anim.setVisible(false, true);
        anim.start();

    }

    /**
     * called for calculating the ram data...
     **/
    final Runnable ramRunner = new Runnable() {
        @Override
        public void run() {

            // Used RAM is total minus available, both in megabytes. Because getTotalMemory also
            // stores total_memory, it must run before the division on the next line.
            ramUsed = getTotalMemory() - available();

            // For example, a total of 3766 and 1500 available gives 2266 used, and 2266 * 100 /
            // 3766 is about 60.2.
            percentagevalue = ramUsed * 100 / total_memory;
            size = String.format("%.0f", ramUsed * 100 / total_memory);

            // Raises the gauge one percent every 36 ms until it reaches the used percentage. For
            // 60.2 that is 61 steps, about 2.2 s.
            while (wheelProgress < 100) {
                wheelProgress++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The posted runnable reads the wheelProgress field when it runs, not the
                        // value it had when posted, so a late frame can show a later step.
                        ramArcProgress.setProgress(wheelProgress);
                        percentTxt.setText("" + wheelProgress);

                    }
                });
                if (wheelProgress >= percentagevalue) {
                    // stop once the progress reaches the used ram percentage
                    return;
                }
                try {
                    Thread.sleep(36);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Reached only if the loop runs all the way to 100; the early return above leaves
            // wheelRunning unchanged.
            wheelRunning = false;

        }
    };

    public float getTotalMemory() {
        try {
            // Only the first line of /proc/meminfo is read, which is expected to be of the form
            // "MemTotal: <n> kB". Splitting on whitespace puts the number at index 1.
            FileReader fstream = new FileReader("/proc/meminfo");
            BufferedReader in = new BufferedReader(fstream, 8192);
            String str = in.readLine();
            String[] data = str.split("\\s+");

            for (String string : data) {
            }
            // Integer division turns kilobytes into whole megabytes; for example, 3857072 / 1024
            // gives 3766.
            total_memory = Integer.parseInt(data[1]) / 1024;
            in.close();
        } catch (IOException e) {
            // On a read failure the method returns -1 and total_memory keeps its earlier value,
            // which ramRunner then uses as the divisor.
            return -1;
        }

        return total_memory;
    }

    /**
     * called for clalculating available ram to get used ram
     **/
    public long available() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // availMem is in bytes. Dividing by 1048576 gives whole megabytes, so 1572864000 bytes
        // becomes 1500, the same unit as getTotalMemory.
        return mi.availMem / 1048576L;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlay:
                back();
                break;
            case R.id.settingLay:

                PopupMenu popup = new PopupMenu(this, SettingLay);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.menu_listing, popup.getMenu());

                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.one:
                                // Each popup entry opens its screen with the same slide transition
                                // and finishes this activity, so Back from there does not return
                                // here.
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
                            default:
                                break;
                        }

                        return true;
                    }
                });
                //displaying the popup
                popup.show();
                break;
            case R.id.coolbtn:
                try {
                    // Disabling the button and the list here keeps a second tap from starting
                    // another cool-down sequence.
                    coolBtn.setEnabled(false);
                    appsListView.setEnabled(false);
                    // Counts the selections at tap time. getMemorySize runs one second later,
                    // inside the posted runnable, against the list as it is then.
                    totalAppsCount = mSelectedPositions.size();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            coolDownButton(getMemorySize());

                        }
                    }, 1000);
                } catch (Exception e) {
                    Log.e("Exception", "RunningApps coolDownButton: "+e.getMessage());
                }
                break;

        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            // End of the first flip half. With the fan face showing, the spinning parts are hidden
            // and the image becomes the tick. The fan then drops away at 1 s, the tick layout
            // grows in at 1.8 s and the tick shakes at 2.6 s, all counted from this callback.
            if (animation == toMidAnimation) {
                if (isBackOfCardShowing) {
                    rotateImg.setVisibility(View.GONE);
                    fanBg.setVisibility(View.GONE);
                    fanImg.setImageResource(R.drawable.tick);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            fanImg.clearAnimation();
                            fanImg.setAnimation(downFromMiddle);
                            fanImg.startAnimation(downFromMiddle);
                            fanImg.setVisibility(View.GONE);
                        }
                    }, 1000);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tickLay.clearAnimation();
                            tickLay.setAnimation(growFromMiddleAnim);
                            tickLay.startAnimation(growFromMiddleAnim);
                            tickLay.setVisibility(View.VISIBLE);
                        }
                    }, 1800);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tickImage.clearAnimation();
                            tickImage.setAnimation(shakeAnim);
                            tickImage.startAnimation(shakeAnim);
                        }
                    }, 2600);

                } else {
                    // With the tick face showing, the flip turns back to the fan image. Either
                    // way, fromMidAnimation then plays the second half on fanImg.
                    fanImg.setImageResource(R.drawable.fan_image);
                }
                fanImg.clearAnimation();
                fanImg.setAnimation(fromMidAnimation);
                fanImg.startAnimation(fromMidAnimation);
            } else {
                // Any other end event here is fromMidAnimation finishing, so the face flag flips
                // once per completed flip.
                isBackOfCardShowing = !isBackOfCardShowing;

            }
        } catch (Exception e) {
            Log.e("Exception", "RunningApps onAnimationEnd: "+e.getMessage());
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes
            // 31.2. A missing extra gives 0.0.
            float tempval = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f;
            try {
                setTempAndUnit(tempval);
            } catch (Exception e) {
                Log.e("Exception", "RunningApps batteryInfoReceiver: "+e.getMessage());
            }
        }
    };

    public void setTempAndUnit(float tempval) {
        try {
            // A "tempunit" of 2 selects Fahrenheit. A value of 1, 0 or anything else shows
            // Celsius.
            int tempUnitValue = pref.getInt("tempunit", 0);

            if (tempUnitValue == 1) {
                tempUnit = "°C";
                tempValue = tempval;
            } else if (tempUnitValue == 2) {
                tempUnit = "°F";
                tempValue = Utils.convertIntoFahrenheit(tempval);
            } else {
                tempUnit = "°C";
                tempValue = tempval;
            }

            // Both tempValue and tem hold the value in the chosen unit, not the raw Celsius
            // reading.
            tem = tempValue;

            // "##.#" gives at most one decimal and drops a trailing zero: 31.0 shows as "31" and
            // 87.26 as "87.3". Locale.US keeps the '.' that resume() parses back.
            DecimalFormat temformatted = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
            String tempvalue = temformatted.format(tempValue);

            tempText.setText("" + tempvalue);
            tempUnitText.setText("" + tempUnit);
            // Stores the shown temperature, in the chosen unit, under "tempValue" on every battery
            // broadcast.
            editor.putFloat("tempValue", tempValue);
            editor.commit();
        } catch (Exception e) {
            Log.e("Exception", "RunningApps batteryInfoReceiver: "+e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {

            // Any exception in resume(), such as a temperature text that Float.parseFloat cannot
            // read, is logged here instead of reaching the lifecycle.
            resume();
        }
        catch (Exception e)
        {
            Log.e("Exception", "RunningApps onResume: "+e.getMessage());
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        /**
         * The gesture detector is used only to classify the touch; the child view and its position
         * are looked up again for each event.
         */
        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true marks the event that completes a single tap.
                    // onInterceptTouchEvent treats that as the click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            try {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // onClick fires only when a child lies under the touch, a listener is set and the
                // detector reports a completed tap.
                if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                    clickListener.onClick(child, rv.getChildPosition(child));
                }
            }
            catch (Exception ex) {
                Log.e("Exception", "RunningApps onInterceptTouchEvent: " + ex.getMessage());
            }
            // Always returning false leaves the touch with the RecyclerView, so scrolling and item
            // views still get their events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    @Override
    public void onBackPressed() {
        // back() starts the graph screen and finishes this activity before the default Back
        // handling runs.
        back();
        super.onBackPressed();

    }

    public void back() {
        startActivity(new Intent(context, GraphActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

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
        // The cool-down's pending steps would otherwise touch views and open the next screen.
        handler.removeCallbacksAndMessages(null);
        // Releases the fan sound player here, after the handler is cleared, so no pending step can
        // start it again.
        if (mediaplay != null) {
            mediaplay.release();
        }
        try {
            // Unregistering is in the try because a receiver that was never registered makes this
            // call throw; the cache cleanup after it is skipped in that case.
            unregisterReceiver(batteryInfoReceiver);
            Utils.deleteCache(context);
        }
        catch (Exception e){
            Log.e("Exception", "RunningApps onDestroy: "+e.getMessage());
        }
    }

    public void resume()
    {
        // Converts the shown temperature when the unit preference no longer matches the unit on
        // screen, for example after returning from the settings screen.
        if(tempText!=null) {

            Float finalvalue = null;
            String temText = tempText.getText().toString();
            String tempunit = tempUnitText.getText().toString();
            int tempUnitValue = pref.getInt("tempunit", 0);


            if (tempUnitValue == 1) {
                if (!tempunit.equals("°C")) {
                    // Parses the on-screen text; the '.' written by setTempAndUnit's Locale.US
                    // format is what makes it readable here. The converted value is written back
                    // with Float's default string, not the "##.#" format.
                    finalvalue = Utils.convertIntoCelsius(Float.parseFloat(temText));
                    tempText.setText("" + finalvalue);
                    tempUnitText.setText("" + "°C");
                }
                tempUnit = "°C";
            } else if (tempUnitValue == 2) {
                if (!tempunit.equals("°F")) {
                    finalvalue = Utils.convertIntoFahrenheit(Float.parseFloat(temText));
                    tempText.setText("" + finalvalue);
                    tempUnitText.setText("" + "°F");
                }
                tempUnit = "°F";
            } else {
                // With no unit preference stored (0), the text is left as it is and tempUnit is
                // cleared.
                tempUnit = null;
            }
            // tempValue changes only when a conversion actually happened on this call.
            if (finalvalue != null) {
                tempValue = finalvalue;
            }
        }
    }

    private double decreasedTem;


    public void coolDownButton(float mem)

    {

        // A second banner row inside the cool-down layout is filled the same way as the bottom
        // one, only when connected.
        bannerAdLay1 = findViewById(R.id.bannerAdLay1);
        dummyBannerContainer1 = findViewById(R.id.dummy_banner_container1);
        adContainer1 = findViewById(R.id.banner_container1);
        if (Utils.isNetworkConnected(context)) {
            bannerAdLay1.setVisibility(View.VISIBLE);
            Utils.showFbBannerAd(context, adContainer1, dummyBannerContainer1, bannerAdLay1);
        } else
            bannerAdLay1.setVisibility(View.GONE);


        long memUseTime = System.currentTimeMillis();
        // Each cool-down adds one to the rate-prompt counter and records when it happened, as
        // millisecond time under "time" and as Utils' unix time under "unixTime".
        int n = pref.getInt(Utils.rateUsDialoguecheck, 0);
        editor.putInt(Utils.rateUsDialoguecheck, n + 1);
        editor.putLong("time", memUseTime);
        editor.putLong("unixTime", Utils.getCurrentUnixTime());

        editor.putInt("tempVal", 1);
        editor.commit();

        // Stops the background processes of every checked row off the main thread while the
        // timeline below runs on the handler.
        new AsyncTask<Integer[], Integer, Long>() {

            @Override
            protected Long doInBackground(Integer[]... params) {

                try {

                    for (int i = 0; i < HomeScreen.runningList.size(); i++) {

                        if (HomeScreen.runningList.get(i).isChk()) {

                            // Needs the KILL_BACKGROUND_PROCESSES permission. Because the try is
                            // outside the loop, one exception skips every later package.
                            am.killBackgroundProcesses(HomeScreen.runningList.get(i).getPak());


                        } else {
                            continue;
                        }
                    }
                } catch (Exception e) {

                    Log.e("HomeScreen", "LongOperation doInBackground Exception: " + e.getMessage());
                }

                return null;
            }

            // onPostExecute already runs on the main thread. It hides the list once the kill pass
            // is done, whatever the animation timeline is doing.
            protected void onPostExecute(Long result) {
                super.onPostExecute(result);

                try {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            appsListView.setVisibility(View.GONE);
                            rAdaptor.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    Log.e("HomeScreen", "LongOperation onPostExecute Exception: " + e.getMessage());
                }
            }

        }.execute();

        // Every delay below is counted from this call, which itself runs one second after the tap,
        // so the closing navigation comes about 13.5 s after the tap.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                snowImage.startAnimation(topToBottomFadeInnAnim);
                snowImage.setVisibility(View.VISIBLE);

            }
        }, 1500);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                snowImage.setVisibility(View.INVISIBLE);

            }
        }, 7500);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // At 0.5 s the cool-down layout slides in while the main layout slides out; the
                // main layout is made invisible at 5 s.
                Animation rightAnimation = AnimationUtils.loadAnimation(context, R.anim.topbottom);
                Animation leftAnimation = AnimationUtils.loadAnimation(context, R.anim.topanim);
                animationLay.setVisibility(View.VISIBLE);
                animationLay.setAnimation(rightAnimation);
                MainLay.setAnimation(leftAnimation);

            }
        }, 500);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                MainLay.setVisibility(View.INVISIBLE);
            }
        }, 5000);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                try {
                    // The fan sound plays only when the ringer is in normal mode and the
                    // "soundchk" preference, true by default, is set.
                    if (mediaplay == null)
                        mediaplay = MediaPlayer.create(context, R.raw.fan_sound);
                    soundEnabled = pref.getBoolean("soundchk", true);
                    AudioManager audioManager = Utils.SoundModeStatus(RunningAppsActivity.this);

                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && soundEnabled) {

                        if (mediaplay != null)
                            mediaplay.start();

                    }
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fanImg.startAnimation(rotation);
                rotateImg.startAnimation(rotation1);
                killingMsg.setVisibility(View.VISIBLE);

                // The cool-down background fades from the red color to the primary color over 5 s,
                // which ends about when the fan stops at 6.5 s.
                ColorDrawable[] colors = {new ColorDrawable(context.getResources().getColor(R.color.redcolor)), new ColorDrawable(context.getResources().getColor(R.color.colorPrimary))};
                final TransitionDrawable transitionDrawable = new TransitionDrawable(colors);
                animationLay.setBackgroundDrawable(transitionDrawable);
                transitionDrawable.startTransition(5000);


            }
        }, 1600);

        // At 6.5 s the spin and sound stop and the first flip half starts. Its end is handled in
        // onAnimationEnd, which runs the tick steps from there.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                killingMsg.setVisibility(View.GONE);
                rotation.cancel();
                rotation1.cancel();
                rotateImg.clearAnimation();
                rotateImg.setVisibility(View.GONE);

                try {
                    if (mediaplay != null) {
                        if (mediaplay.isPlaying()) {
                            mediaplay.stop();
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fanImg.setAnimation(toMidAnimation);
                fanBg.setAnimation(toMidAnimation);
                fanImg.startAnimation(toMidAnimation);
            }
        }, 6500);


        // At 7.7 s the result texts are filled in while the please-wait text is invisible and the
        // killed message is gone. They only appear when the 8.7 s step fades them in.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pleaseWaitText.setVisibility(View.INVISIBLE);
                pleaseWaitText.setText(getString(R.string.ur_cpu_ok));
                // The count is the selection snapshot from the tap, so it reports selected rows,
                // not processes confirmed as stopped.
                killingMsg.setText(getResources().getString(R.string.process_killed) + " " + (totalAppsCount));
                memoryCleanMsg.setText(getResources().getString(R.string.memory_cleaned) + " " + Utils.formatSize(mem));
            }
        }, 7700);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pleaseWaitText.setVisibility(View.VISIBLE);
                pleaseWaitText.startAnimation(fadeIn);

                killingMsg.setVisibility(View.VISIBLE);
                killingMsg.startAnimation(fadeIn);

                memoryCleanMsg.setVisibility(View.VISIBLE);
                memoryCleanMsg.startAnimation(fadeIn);
            }
        }, 8700);


        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playStarsAnimation();
                    }
                });

            }
        }, 9500);

        // At 12.5 s the screen goes to the interstitial activity if Utils' ad has loaded, and to
        // the cooling tips otherwise. Both paths finish this activity.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (Utils.interstitialAd != null && Utils.interstitialAd.isAdLoaded()) {
                    Intent in = new Intent(context, InterstitialAdsActivity.class);
                    in.putExtra(Utils.SaveStateOfReturnActivity, 1);
                    startActivity(in);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    finish();

                } else {
                    startActivity(new Intent(context, CoolingTipsActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }
            }
        }, 12500);
    }

    /**
     * Adds up the sizes of the rows at the selected positions. The unit is whatever
     * RunningItem.getSize() returns, and Utils.formatSize turns the total into text.
     */
    public float getMemorySize() {

        float total = 0;

        for (int i = 0; i < mSelectedPositions.size(); i++) {
            try {
                // A position that is no longer valid throws, gets logged, and adds nothing, so the
                // total covers only the rows still found.
                RunningItem item = HomeScreen.runningList.get(mSelectedPositions.get(i));
                total += item.getSize();

            } catch (Exception e) {
                Log.e("", "" + e.getMessage());
            }
        }
        return total;
    }

    int wheelProgress3 = 0;
    boolean wheelRunning = true;

    //for Smooth Movement
    Runnable newCPURunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Raises the CPU gauge one step every 50 ms up to cpuValue. For example, a
                // cpuValue of 40 takes 40 steps, about 2 s.
                wheelRunning = true;
                while (wheelProgress3 < 100) {
                    wheelProgress3++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The text shows the final cpuValue from the first frame, while only
                            // the bar climbs toward it.
                            CpuTxtPercent.setText("" + cpuValue);
                            CpuProgress.setProgress(wheelProgress3);
                        }
                    });
                    // With cpuValue at 0, the first pass has already moved the bar to 1 before
                    // this check returns.
                    if (wheelProgress3 >= cpuValue) {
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

}
