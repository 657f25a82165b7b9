/*
 * Runs the launch screen. It styles the views and stages the splash animations. It shows a banner
 * and preloads an interstitial only when a network is available. On Android versions above N_MR1
 * it builds Utils.mApps from installed packages with formatted file sizes, while a background task
 * fills the static icons map. Two events then race through checkVal: the icon task, and a delay
 * that starts when the bottom text's fade-in ends. If the delay ends last, gotoNext reveals the
 * start panel; if the icon task ends last, GraphActivity opens directly.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;
import com.selsalio.coolmaster.coolerapp.cooling.utils.ItemSizeCompare;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SplashActivity extends Activity implements View.OnClickListener {

    RelativeLayout appIconLay;
    RelativeLayout dummyBannerContainer;
    LinearLayout splashBottomLay;
    LinearLayout policyLay;
    Button startButton;
    private TextView policyText;
    private TextView agreeText;
    private Animation fadeInAnim;
    private Animation fadeInAnim1;

    Context context;
    private ImageView fanImg, fanBackImg;
    private TextView title, splashBottomTxt;
    private Animation heartAnim, bottomTopAnimation, rotateAnim;
    Handler handler = new Handler();
    /**
     * Maps each package name to its launcher icon. Each LoadIconsTask run rebuilds it, and the
     * value is null for packages without a launch intent.
     */
    public static Map<String, Drawable> icons;
    /**
     * Holds the package being examined in loadInstalledApps; it is read again after the try block
     * to filter by package name.
     */
    PackageInfo pi;
    private static final boolean INCLUDE_SYSTEM_APPS = false;
    /**
     * Handshake between the icon task and the post-animation delay: 0 until either finishes, 1
     * after the task, 2 after the delay. Both writers run on the main thread, so each
     * check-then-set pair runs without interleaving.
     */
    private int checkVal = 0;
    private InterstitialAd InterstilAds;
    private AdView adview;
    LinearLayout adContainer;
    RelativeLayout bannerAdLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        appIconLay = findViewById(R.id.appIconLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);
        splashBottomLay = findViewById(R.id.splashBottomLay);
        policyLay = findViewById(R.id.policyLay);
        startButton = findViewById(R.id.startButton);
        policyText = findViewById(R.id.policyText);
        agreeText = findViewById(R.id.agreeText);
        fadeInAnim1 = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fanImg = findViewById(R.id.fanImgSplash);
        fanBackImg = findViewById(R.id.fanBackImg);
        title = findViewById(R.id.splashTit);
        splashBottomTxt = findViewById(R.id.splashBottomTxt);
        title.setTypeface(App.RobotoRegular);
        splashBottomTxt.setTypeface(App.RobotoRegular);
        agreeText.setTypeface(App.RobotoRegular);
        policyText.setTypeface(App.RobotoRegular);

        bannerAdLay = findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);
        adContainer = findViewById(R.id.banner_container);

        // Ads are requested only with a connection; offline, the banner area is hidden and
        // InterstilAds stays null.
        if (Utils.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utils.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
            InterstilAds = Utils.forLoadInterstitial(context);
        } else {
            bannerAdLay.setVisibility(View.GONE);
        }

        policyLay.setOnClickListener(this);
        startButton.setOnClickListener(this);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            try {
                // The old list is emptied, then replaced by a fresh scan. The icon task gets an
                // array snapshot of the unsorted list, but icons are keyed by package name, so
                // sorting afterwards leaves the lookup intact.
                Utils.mApps.clear();
                Utils.mApps = loadInstalledApps(INCLUDE_SYSTEM_APPS);
                new LoadIconsTask().execute(Utils.mApps.toArray(new RunningItem[Utils.mApps.size()]));
                Utils.mApps = sortbysize(Utils.mApps);
            } catch (final NumberFormatException nfe) {
                nfe.printStackTrace();
            } catch (final NullPointerException npe) {
                npe.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // Splash steps are staggered on the main-thread handler: fan rotation at 500 ms, title
        // landing at 1000 ms, bottom text fade-in at 1500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_slow);
                fanImg.startAnimation(rotateAnim);
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                Animation landingAnim = AnimationUtils.loadAnimation(context, R.anim.landing);
                title.setVisibility(View.VISIBLE);
                title.startAnimation(landingAnim);
            }
        }, 1000);

        /*splashBottomTxt Animation..........................*/

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashBottomTxt.setVisibility(View.VISIBLE);
                splashBottomTxt.startAnimation(fadeInAnim1);
            }
        }, 1500);

        // The end of the bottom text's fade-in starts the final wait, so that wait begins about
        // 1500 ms plus the fade duration after onCreate.
        fadeInAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    // Waits for the icon task; whichever finishes second moves on
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (checkVal == 1) {
                                gotoNext();
                            }
                            checkVal = 2;
                        }
                    }, 4500);
                } else {
                    // Older versions load no app list or icons, so the screen proceeds to the
                    // start panel after 2500 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gotoNext();
                        }
                    }, 2500);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Turns each package returned by the PackageManager into a RunningItem with label, package
     * name, APK path and formatted size. A failure on one package is logged and the loop moves to
     * the next. The package named by the ignore_app_url string is left out of the result.
     */
    private ArrayList<RunningItem> loadInstalledApps(boolean includesys) {
        ArrayList<RunningItem> runningItemArrayList = new ArrayList<>();
        PackageManager packageManager = this.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        RunningItem ri = null;
        for (int i = 0; i < packageInfoList.size(); i++) {
            try {
                pi = packageInfoList.get(i);
                String path = pi.applicationInfo.sourceDir;
                File lastModifiedDate = new File(path);
                lastModifiedDate.lastModified();
                ri = new RunningItem();
                ri.setLabel(pi.applicationInfo.loadLabel(packageManager).toString());
                ri.setPak(pi.packageName);
                ri.setInstallDir(pi.applicationInfo.sourceDir);
                // The size is the length of the base APK file alone, formatted by calculateSize.
                ri.setInstallSize(calculateSize(ri.getInstallDir()));
                pi.applicationInfo.loadDescription(packageManager);
            } catch (final NumberFormatException nfe) {
                nfe.printStackTrace();
            } catch (final NullPointerException npe) {
                npe.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            if (!pi.packageName.equals(getResources().getString(R.string.ignore_app_url))) {
                runningItemArrayList.add(ri);
            }

        }
        return runningItemArrayList;
    }

    /**
     * Converts the file length at installDir into a binary-unit string, and a missing file yields
     * "0 Bytes". The thresholds are strict: 1024 bytes stays "1024 Bytes", and exactly 1048576
     * bytes becomes "1024 KB". Above 1 MB one decimal is kept, so 5242880 bytes gives "5.0 MB".
     * Below that, values round to whole numbers, so 2048 bytes gives "2 KB".
     */
    private String calculateSize(String installDir) {
        File f = new File(installDir);
        double size = 0;
        double value = 0;
        String type = "Bytes";
        if (f.exists()) {
            size = f.length();
            if (size > GB) {
                value = size / GB;
                type = "GB";
            } else if (size > MB) {
                value = size / MB;
                type = "MB";
            } else if (size > 1024) {
                value = size / 1024;
                type = "KB";
            } else {
                value = size;
            }
        }
        String ret = String.format(Locale.US, "%.0f", value);
        if (size > MB) ret = String.format(Locale.US, "%.1f", value);
        return (ret + " " + type);
    }


    /**
     * 2^30 and 2^20 bytes. As static finals they are set before calculateSize ever runs, despite
     * being declared below it.
     */
    private static final double GB = 1073741824;
    private static final double MB = 1048576;

    /**
     * Fetches each app's launcher activity icon off the main thread, then reports completion
     * through checkVal back on the main thread.
     */
    private class LoadIconsTask extends AsyncTask<RunningItem, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(RunningItem... appz) {
            // A new map is assigned on each run. Packages without a launch intent, or whose icon
            // lookup fails, are stored with a null icon.
            icons = new HashMap<>();
            PackageManager pm = getApplicationContext().getPackageManager();
            for (RunningItem app : appz) {
                String pak = app.getPak();
                Drawable icon = null;
                try {
                    Intent intent = pm.getLaunchIntentForPackage(pak);
                    if (intent != null) {
                        icon = pm.getActivityIcon(intent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("ERROR", "Unable to find icon for package '" + pak + "': " + e.getMessage());
                }
                icons.put(app.getPak(), icon);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A value of 2 means the delay already finished, so the task ends last and goes
            // straight to GraphActivity without showing the start panel.
            if (checkVal == 2) {
                switchActivity();
            }
            checkVal = 1;
        }
    }

    /**
     * Returns a shallow copy sorted by ItemSizeCompare and leaves the passed list unchanged.
     */
    public static ArrayList<RunningItem> sortbysize(ArrayList<RunningItem> items) {
        ArrayList<RunningItem> list = (ArrayList<RunningItem>) items.clone();
        Collections.sort(list, new ItemSizeCompare());
        return (ArrayList<RunningItem>) list.clone();
    }

    /**
     * Custom-layout toast shown when the privacy page is requested offline, placed 150 px above
     * the bottom edge.
     */
    private void noInternetToast() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.internet_toast_layut, (ViewGroup) findViewById(R.id.toast_layout_root));
        Toast toast = new Toast(
                getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.policyLay:
                if (Utils.isNetworkConnected(context)) {
                    Intent privacy = new Intent(this, PrivacyWebView.class);
                    startActivity(privacy);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    noInternetToast();
                }
                break;
            case R.id.startButton:
                // Slides the start panel back out after 100 ms and leaves for GraphActivity at 500
                // ms, after the reverse animation has had time to play.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        splashBottomLay.clearAnimation();
                        Animation bottomTopReverseAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtop_reverse);
                        splashBottomLay.setAnimation(bottomTopReverseAnim);
                        splashBottomLay.startAnimation(bottomTopReverseAnim);
                    }
                }, 100);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchActivity();
                    }
                }, 500);
                break;
        }
    }

    /**
     * Stops the fan rotation and, 100 ms later, reveals the start panel with its slide-up
     * animation. rotateAnim is assigned only by the 500 ms runnable, so this must not run before
     * that runnable has.
     */
    private void gotoNext() {
        rotateAnim.cancel();
        fanImg.clearAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomTopAnimation = AnimationUtils.loadAnimation(context, R.anim.bottomtop);
                splashBottomLay.setAnimation(bottomTopAnimation);
                splashBottomLay.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Reached from the icon task or the start button. finish removes the splash from the back
     * stack, so Back in GraphActivity does not return here.
     */
    public void switchActivity() {
        final Intent mainActivity = new Intent(this, GraphActivity.class);
        startActivity(mainActivity);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
