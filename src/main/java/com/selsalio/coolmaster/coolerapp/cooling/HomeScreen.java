/*
 * Runs a timed "cooling" scan screen and then sends the user to the next screen based on what the
 * scan found. onCreate shows a banner ad when a network is available and posts delayed UI steps
 * and an optional sound on a main-thread Handler. It then starts one of two scans: OreoRunnable on
 * a plain thread for API levels above 25, or the LongOperation AsyncTask for older ones. Both
 * scans fill the static runningList, and each ends in onScanFinished, which copies the list into
 * originalArrayList. onScanFinished then picks RunningAppsActivity, an interstitial screen or
 * AlreadyOptimizeActivity, using the list size and the two-minute "time" preference.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.selsalio.coolmaster.coolerapp.cooling.database.IgnorList_DataBase;
import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Activity whose fields are shared between the main thread and whichever scan thread onCreate
 * starts. runningList and originalArrayList are static, so other screens see their contents after
 * this one finishes.
 */
public class HomeScreen extends Activity {
    /**
     * Shared static list. It is cleared at the start of each scan and read by onScanFinished.
     */
    public static ArrayList<RunningItem> runningList = new ArrayList<RunningItem>();
    private Context context;
    List<ActivityManager.RunningAppProcessInfo> running;
    ActivityManager manager;
    PackageManager mPackManager;
    /**
     * Overwritten for each running service in the Lollipop-and-later branch of doInBackground, so
     * it only holds the service currently being examined.
     */
    private ActivityManager.RunningServiceInfo serviceInfo;
    /**
     * pkgnames, label and icon are written in the task loop of the pre-Lollipop branch and keep
     * their values across loop iterations.
     */
    private String pkgnames;
    private CharSequence label;
    private Drawable icon;
    /**
     * Default shared preferences. "soundchk" controls the scan sound, and "time" is the stored
     * millisecond timestamp compared against the two-minute window.
     */
    private SharedPreferences pref;
    private LinearLayout cooler_move_lay;

    private TextView processTitle;
    private ImageView appIcon,snowView;
    /**
     * Created in onCreate on the main thread, so every runnable posted to it runs on the UI thread
     * and may touch views.
     */
    private Handler handler;
    private TextView scanText;
    private int checkBack;
    private MediaPlayer mp;
    RelativeLayout scanAppLay,bannerAdLay,dummyBannerContainer;
    /**
     * Reloaded from IgnorList_DataBase each time a candidate item reaches the ignore check, so it
     * always reflects the database at that moment.
     */
    public ArrayList<RunningItem> IgnorListforCheck = new ArrayList<RunningItem>();
    SharedPreferences.Editor editor;
    private boolean soundEnabled;
    /**
     * currentTime, coolTime and elapsed are filled by onScanFinished for its routing decision. The
     * scan code uses its own local copies of the same values.
     */
    long currentTime,coolTime;
    /**
     * Snapshot of runningList taken in onScanFinished. Later edits to runningList do not change
     * which items this list holds.
     */
    public static ArrayList<RunningItem> originalArrayList = new ArrayList<RunningItem>();
    long elapsed;
    /**
     * Assigned only when the shared Utils.interstitialAd exists but has not loaded yet. Otherwise
     * it stays null.
     */
    private InterstitialAd InterstilAds;
    private TranslateAnimation mAnimation;
    LinearLayout adContainer;

    /**
     * Sets up the views and ads, schedules the staged UI on handler, and starts the scan for this
     * API level. Delays are measured from this call: the text fades in at 500 ms, sound starts at
     * 1000 ms, the text changes at 2500 ms and the app row appears at 3500 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        try {
            context = this;
            bannerAdLay = findViewById(R.id.bannerAdLay);
            dummyBannerContainer = findViewById(R.id.dummy_banner_container);
            adContainer = findViewById(R.id.banner_container);
            // Without a connection the banner area is hidden and no interstitial load is started.
            if (Utils.isNetworkConnected(context)) {
                bannerAdLay.setVisibility(View.VISIBLE);
                Utils.showFbBannerAd(context,adContainer,dummyBannerContainer,bannerAdLay);
                // A new interstitial load is only requested when a shared ad object already exists
                // and is not yet loaded. A null Utils.interstitialAd skips loading here.
                if (Utils.interstitialAd != null) {
                    if (!Utils.interstitialAd.isAdLoaded()) {
                        InterstilAds = Utils.forLoadInterstitial(context);
                    }
                }
            } else {
                bannerAdLay.setVisibility(View.GONE);
            }

            handler = new Handler();
            pref = PreferenceManager.getDefaultSharedPreferences(context);
            editor = pref.edit();
            scanAppLay = findViewById(R.id.scanAppLay);
            snowView = findViewById(R.id.snowView);
            appIcon = findViewById(R.id.appIcon);
            cooler_move_lay = findViewById(R.id.cooler_move_lay);
            processTitle = findViewById(R.id.processTitle);
            scanText = findViewById(R.id.scanText);
            scanText.setTypeface(App.RobotoRegular);
            processTitle.setTypeface(App.RobotoRegular);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Animation animation = AnimationUtils.loadAnimation(context, R.anim.postoup);
                    scanText.setVisibility(View.VISIBLE);
                    scanText.startAnimation(animation);
                }
            }, 500);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanText.setText(getResources().getString(R.string.scanning_cpu));
                }
            }, 2500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    scanAppLay.setVisibility(View.VISIBLE);
                }
            }, 3500);
            //Handle exception for nullPointer and illegal state
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mp = MediaPlayer.create(getApplicationContext(), R.raw.scanning_sound);
                        soundEnabled = pref.getBoolean("soundchk", true);
                        // Sound plays only when both conditions hold: the ringer mode is normal
                        // and the "soundchk" preference is true (true if never set). A silent or
                        // vibrating phone never plays it.
                        if (Utils.SoundModeStatus(HomeScreen.this).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            if (soundEnabled) {
                                if (mp != null)
                                    mp.start();

                            }
                        }
                    } catch (IllegalStateException e) {

                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }, 1000);

            // N_MR1 is API 25, so this branch covers API 26 and up, which use the prebuilt
            // Utils.mApps list. Older versions query running services or processes directly in
            // LongOperation.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                Animation animationNew = AnimationUtils.loadAnimation(context, R.anim.cooler_top_down);
                cooler_move_lay.setAnimation(animationNew);
                cooler_move_lay.startAnimation(animationNew);
                // The scan runs on a new thread so its per-item Thread.sleep calls do not block
                // the UI.
                new Thread(OreoRunnable).start();
            }else {
              new LongOperation().execute(new String[0]);
            }

        } catch (Exception e) {
            Log.e("HomeScreen", "Exception: " + e.getMessage());
        }
    }

    /**
     * Scan for API 26 and up. It walks Utils.mApps and posts one UI-thread runnable per entry,
     * pausing 300 ms after each post. After the loop it posts onScanFinished.
     */
    Runnable OreoRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                runningList.clear();
                for (int i = 0; i < Utils.mApps.size(); i++) {
                    // Only indexes 0 through 30 are processed, so at most 31 entries are
                    // considered. With the 300 ms pause per entry, the loop takes up to about 9.3
                    // seconds.
                    if(i<=30) {
                        if (i < Utils.mApps.size()) {
                            final int finalI = i;
                            // Created on the worker thread but filled in on the UI thread by the
                            // runnable below. The final reference lets that runnable reach it.
                            final RunningItem app = new RunningItem();
                            // Each item is built on the UI thread because funForAddDataInList
                            // writes to processTitle and appIcon. finalI holds the index for the
                            // deferred runnable.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Icons come from SplashActivity.icons keyed by package name.
                                    // A missing entry falls back to the launcher drawable, so the
                                    // item never lacks an icon.
                                    Drawable back = SplashActivity.icons.get(Utils.mApps.get(finalI).getPak());
                                    if (back != null) {
                                        app.setIcon(back);
                                    } else {
                                        app.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
                                    }
                                    app.setLabel(Utils.mApps.get(finalI).getLabel());
                                    // The APK size is narrowed to int before storing. Values above
                                    // Integer.MAX_VALUE would wrap.
                                    int size = (int) Utils.mApps.get(finalI).getApkSize();
                                    app.setSize(size);
                                    app.setPak(Utils.mApps.get(finalI).getPak());
                                    // Every item starts checked, so all listed apps are selected
                                    // by default.
                                    app.setChk(true);
                                    long currentTime = System.currentTimeMillis();
                                    long coolTime = pref.getLong("time", 0);
                                    long elapsed = currentTime - coolTime;
                                    // Items are only built while at least two minutes have passed
                                    // since the "time" preference. For example, a stored time 90 s
                                    // ago gives 90000 < 120000, so nothing is added, runningList
                                    // stays empty and onScanFinished routes to
                                    // funForOptimizedApp.
                                    if (elapsed >= TimeUnit.MINUTES.toMillis(2)) {
                                        // The ignore list is read fresh from the database for each
                                        // candidate item.
                                        IgnorList_DataBase db = new IgnorList_DataBase(context);
                                        IgnorListforCheck = db.getPakgList();
                                        if (IgnorListforCheck.size() == 0) {
                                            funForAddDataInList(finalI, app);
                                        } else {
                                            // A result of 1 skips the item. Any other result adds
                                            // it through funForAddDataInList, just as when the
                                            // ignore list is empty.
                                            int chk = Utils.contain(IgnorListforCheck, Utils.mApps.get(finalI).getPak());
                                            if (chk == 1) {

                                            } else {
                                                funForAddDataInList(finalI, app);
                                            }
                                        }
                                    }
                                }
                            });
                            try {
                                // Paces the scan so each app's label and icon stay visible briefly
                                // before the next item replaces them.
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // runOnUiThread from this worker thread queues onto the main thread in order, so
                // onScanFinished runs only after every item runnable posted above has run and
                // filled runningList.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onScanFinished();
                    }
                });


            } catch (Exception e) {
                // An exception on this thread stops the loop before the onScanFinished post is
                // queued, so the screen would not move on.
                e.printStackTrace();
            }
        }
    };

    /**
     * Scan for API 25 and lower. Items are collected in doInBackground and shown through
     * publishProgress, and onPostExecute hands off to onScanFinished.
     */
    public class LongOperation extends AsyncTask<String, RunningItem, String> {
        private String top;
        private String TAG = "HomeScreen";

        /**
         * Runs on the UI thread before doInBackground. Clearing runningList here keeps items from
         * an earlier scan out of this one.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                runningList.clear();
                    final Animation animation = AnimationUtils.loadAnimation(context, R.anim.cooler_top_down);
                    cooler_move_lay.setAnimation(animation);
                    cooler_move_lay.startAnimation(animation);
                super.onPreExecute();
            } catch (Exception e) {
                Log.e("HomeScreen", "LongOperation onPreExecute() Exception: " + e.getMessage());
            }
        }

        /**
         * Collects items on the background thread. Lollipop and later read running services; older
         * versions read running app processes, then running tasks. Each accepted item is added to
         * runningList and then published with a short sleep, so onProgressUpdate can show it.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Utils.InstallApp is called before Utils.installAppList is read. The pre-Lollipop
                // branches only accept packages whose check against that list returns 1.
                Utils.InstallApp(context);
                int size1 = Utils.installAppList.size();
                manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

                mPackManager = context.getPackageManager();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {

                    List<ActivityManager.RunningServiceInfo> procInfos
                            = manager.getRunningServices(Integer.MAX_VALUE);
                    if(procInfos != null) {

                        for (int i = 0; i < procInfos.size(); i++) {
                            serviceInfo = procInfos.get(i);
                            RunningItem runningself = new RunningItem();

                            PackageInfo packageInfo = null;
                            try {
                                // Looks up the service's process name as a package name. A name
                                // that does not resolve throws NameNotFoundException, leaves
                                // packageInfo null and skips the service.
                                packageInfo = getPackageManager().getPackageInfo(
                                        serviceInfo.process, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo == null) {
                            } else if (serviceInfo.process.equalsIgnoreCase(getResources().getString(R.string.ignore_app_url))){
                            } else {


                                runningself.setPak(serviceInfo.process);
                                // When the service reports pid 0, the uid is stored in the pid
                                // slot instead. process_memory later passes that value to
                                // getProcessMemoryInfo.
                                if (serviceInfo.pid != 0) {
                                    runningself.setPid(serviceInfo.pid);
                                } else {
                                    runningself.setPid(serviceInfo.uid);
                                }
                                // If the label lookup fails, the label stays null and the item is
                                // stored with a null label.
                                CharSequence appLabel = null;
                                try {
                                    appLabel = mPackManager.getApplicationLabel(
                                            mPackManager.getApplicationInfo(
                                                    procInfos.get(i).process,
                                                    PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }


                                runningself.setLabel(appLabel);

                                try {
                                    runningself.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(procInfos.get(i).process,
                                            PackageManager.GET_META_DATA)));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }


                                // Only a duplicateCheck result of 1 lets the service go on to the
                                // ignore-list check. Any other value drops it.
                                int chk = Utils.duplicateCheck(runningList, serviceInfo.process);
                                if (chk == 1) {
                                    IgnorList_DataBase db = new IgnorList_DataBase(context);
                                    IgnorListforCheck = db.getPakgList();
                                    if (IgnorListforCheck.size() == 0) {
                                        runningself.setChk(true);
                                        runningList.add(runningself);
                                        try {
                                            // With an empty ignore list, each published item is
                                            // paced by 200 ms. The filtered path below uses 100
                                            // ms.
                                            Thread.sleep(200);
                                            publishProgress(runningself);
                                        } catch (Exception e) {
                                            Log.i("makemachine", e.getMessage());
                                        }
                                    } else {
                                        int chk1 = Utils.contain(IgnorListforCheck, serviceInfo.process);
                                        if (chk1 == 1) {
                                        } else {
                                            runningself.setChk(true);
                                            runningList.add(runningself);
                                            try {
                                                Thread.sleep(100);
                                                publishProgress(runningself);
                                            } catch (Exception e) {

                                                Log.i("makemachine", e.getMessage());
                                            }
                                        }
                                    }
                                }


                            }

                        }
                        // Memory sizes are filled in after the whole list is built, so pids and
                        // list positions line up. The 1.5-second sleep holds the scan screen
                        // before onPostExecute runs.
                        process_memory();
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // Pre-Lollipop branch. Both the task list and the process list are fetched up
                    // front. Processes are handled first, then tasks.
                    List<ActivityManager.RunningTaskInfo> task = manager.getRunningTasks(Integer.MAX_VALUE);
                    List<ActivityManager.RunningAppProcessInfo> running = manager.getRunningAppProcesses();
                    if (running != null) {
                        for (int i = 0; i < running.size(); i++) {
                            ActivityManager.RunningAppProcessInfo info = running.get(i);
                            RunningItem runningself = new RunningItem();

                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(
                                        info.processName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo == null) {
                            } else if (info.processName.equalsIgnoreCase(getResources().getString(R.string.ignore_app_url))) {


                            } else {
                                runningself.setPak(info.processName);

                                // Here the pid comes straight from the process info, with no uid
                                // fallback.
                                runningself.setPid(info.pid);
                                CharSequence appLabel = null;
                                try {
                                    appLabel = mPackManager.getApplicationLabel(
                                            mPackManager.getApplicationInfo(
                                                    running.get(i).processName,
                                                    PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }


                                runningself.setLabel(appLabel);


                                try {
                                    runningself.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(running.get(i).processName,
                                            PackageManager.GET_META_DATA)));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                                // Processes whose names do not give 1 against installAppList are
                                // dropped before the ignore list is consulted.
                                int chk = Utils.contain(Utils.installAppList, info.processName);
                                if (chk == 1) {

                                    IgnorList_DataBase db = new IgnorList_DataBase(context);
                                    IgnorListforCheck = db.getPakgList();
                                    if (IgnorListforCheck.size() == 0) {
                                        runningself.setChk(true);
                                        runningList.add(runningself);
                                        try {
                                            Thread.sleep(200);
                                            publishProgress(runningself);
                                        } catch (Exception e) {
                                            Log.i("makemachine", e.getMessage());
                                        }
                                    } else {
                                        int chk1 = Utils.contain(IgnorListforCheck, info.processName);
                                        if (chk1 == 1) {


                                        } else {
                                            runningself.setChk(true);
                                            runningList.add(runningself);
                                            try {
                                                Thread.sleep(100);
                                                publishProgress(runningself);
                                            } catch (Exception e) {

                                                Log.i("makemachine", e.getMessage());
                                            }
                                        }


                                    }


                                }



                            }
                        }

                    }
                    // Utils.noOfProcess records the raw task count, including tasks that are
                    // filtered out below.
                    if(task!=null) {
                        Utils.noOfProcess = task.size();
                        for (int i = 0; i < task.size(); i++) {
                            ActivityManager.RunningTaskInfo info = task.get(i);
                            Intent intent = new Intent();
                            intent.setComponent(info.topActivity);


                            PackageInfo packageInfo = null;
                            try {
                                // Tasks are identified by the package of their top activity, and
                                // the same resolve and ignore_app_url checks as above apply.
                                packageInfo = getPackageManager().getPackageInfo(info.topActivity.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo == null) {
                            }else if(info.topActivity.getPackageName().equalsIgnoreCase(getResources().getString(R.string.ignore_app_url))) {
                            }else{
                                RunningItem runningself = new RunningItem();
                                runningself.setPid(info.id);
                                pkgnames = info.topActivity.getPackageName();
                                runningself.setPak(pkgnames);
                                try {
                                    icon = mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(task.get(i).topActivity.getPackageName(),
                                            PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                runningself.setIcon(icon);
                                try {
                                    label = mPackManager.getApplicationLabel(
                                            mPackManager.getApplicationInfo(
                                                    task.get(i).topActivity.getPackageName(),
                                                    PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // The task label is converted to a String, unlike the process and
                                // service paths, which store the CharSequence.
                                runningself.setLabel(label.toString());
                                int chk = Utils.contain(Utils.installAppList, info.topActivity.getPackageName());
                                // Tasks are matched only against installAppList. The ignore-list
                                // database is not consulted in this loop.
                                if (chk == 1) {
                                    // The duplicate test uses List.contains, so it depends on
                                    // RunningItem's equality. Each runningself here is a new
                                    // object.
                                    if (!runningList.contains(runningself)) {
                                        runningself.setChk(true);
                                        runningList.add(runningself);

                                        try {
                                            Thread.sleep(200);
                                            publishProgress(runningself);
                                        } catch (Exception e) {

                                            Log.i("makemachine", e.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                        // Sizes are filled after both loops, so process and task items are covered
                        // together, followed by a one-second pause.
                        process_memory();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                } catch (Exception e) {
                Log.e("HomeScreen", "LongOperation doInBackground Exception: " + e.getMessage());
                e.printStackTrace();
            }
            // The result is only passed on to onPostExecute, which ignores it.
            return null;
        }

        /**
         * Runs on the UI thread for each published item, using only values[0]. Within two minutes
         * of the stored "time", the title and icon are blanked instead of shown.
         */
        @Override
        protected void onProgressUpdate(RunningItem... values) {
            super.onProgressUpdate(values);
            try {

                long currentTime = System.currentTimeMillis();
                long coolTime = pref.getLong("time", 0);
                long elapsed = currentTime - coolTime;

                if(elapsed>=TimeUnit.MINUTES.toMillis(2)) {
                    super.onProgressUpdate(values);
                    RunningItem prginfo = values[0];
                    processTitle.setText("" + prginfo.getLabel());
                    appIcon.setBackgroundDrawable(prginfo.getIcon());
                    // Clears the label and icon 200 ms after showing them, which matches the 100
                    // to 200 ms pacing of publishProgress.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            processTitle.setText("");
                            appIcon.setBackgroundDrawable(null);
                        }
                    }, 200);
                }else{
                    processTitle.setText("");
                    appIcon.setBackgroundDrawable(null);
                }
            }catch (Exception e){e.printStackTrace();
            }
        }
        /**
         * Runs on the UI thread after doInBackground returns, including when it ended early
         * through its catch.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                onScanFinished();
            } catch (Exception e) {
                Log.e("HomeScreen", "LongOperation onPostExecute Exception: " + e.getMessage());

            }
        }
    }
    /**
     * Called once per scan on the UI thread. It snapshots runningList, records whether any apps
     * were found, stops the scan sound and chooses the next screen.
     */
    public void onScanFinished() {
        try {
            originalArrayList.clear();
            for (int i = 0; i < runningList.size(); i++) {
                originalArrayList.add(runningList.get(i));
            }
            coolTime = pref.getLong("time", 0);
            currentTime = System.currentTimeMillis();
            elapsed = currentTime - coolTime;

            // The static flag tells RunningAppsActivity whether the list it reads has any entries.
            if (runningList.size() > 0) {
                RunningAppsActivity.runningAppExist = true;
            } else {
                RunningAppsActivity.runningAppExist = false;
            }
            try {
                if (mp != null) {
                    if (mp.isPlaying()) {
                        mp.stop();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Routing example: "time" set 1 minute ago goes to funForOptimizedApp whatever the
            // list holds. Set 5 minutes ago with 3 items, it opens RunningAppsActivity. With 0
            // items, it goes to funForOptimizedApp. A missing "time" defaults to 0, so elapsed is
            // far above two minutes.
            if (elapsed < TimeUnit.MINUTES.toMillis(2)) {
                funForOptimizedApp();
            } else if (runningList.size() > 0) {
                startActivity(new Intent(context, RunningAppsActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            } else {
                funForOptimizedApp();
            }
        }catch (Exception e){
            Log.e("HomeScreen", "LongOperation onPostExecute Exception: " + e.getMessage());

        }

    }

    /**
     * Leaves the scan for an "already optimized" result. A loaded interstitial opens
     * InterstitialAdsActivity with SaveStateOfReturnActivity set to 2; a missing or unloaded ad
     * opens AlreadyOptimizeActivity directly. Every path finishes this activity.
     */
    public void funForOptimizedApp() {
        if (Utils.interstitialAd != null) {
            if (Utils.interstitialAd.isAdLoaded()) {
                Intent ins = new Intent(context, InterstitialAdsActivity.class);
                ins.putExtra(Utils.SaveStateOfReturnActivity, 2);
                startActivity(ins);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            } else {
                startActivity(new Intent(context, AlreadyOptimizeActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        } else {
            startActivity(new Intent(context, AlreadyOptimizeActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        }
        // finish() does not return early, so the sound is still stopped after the next activity
        // has been started.
        if (mp != null) {
            mp.stop();
        }
    }

    /**
     * Called on the UI thread from OreoRunnable. It shows the entry's label and icon as the
     * "currently scanning" app and appends the prepared item to runningList.
     */
    public void funForAddDataInList(int index, RunningItem app) {
        try {
            // Guards against an index past the end of Utils.mApps. Such an index adds nothing and
            // changes no views.
            if (index <= Utils.mApps.size() - 1) {
                processTitle.setText(Utils.mApps.get(index).getLabel());
                Drawable back = SplashActivity.icons.get(Utils.mApps.get(index).getPak());
                if (back != null) {
                    appIcon.setBackgroundDrawable(back);
                } else {
                    appIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
                }
                runningList.add(app);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills each runningList item's size with its total PSS in kilobytes. getProcessMemoryInfo
     * returns one entry per pid, in the same order as the pid array, so index i maps back to list
     * item i. Example: pids [1200, 1300] give memoryInfoArray[0] for 1200. Any Throwable leaves
     * sizes as they were, and the method always returns 0.
     */
    public int process_memory() {
        try {
            final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            int pids[] = new int[runningList.size()];
            for (int i = 0; i < runningList.size(); i++) {
                pids[i] = runningList.get(i).getPid();
            }
            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
            for (int i = 0; i < memoryInfoArray.length; i++) {


                runningList.get(i).setSize(memoryInfoArray[i].getTotalPss());

                int pss = memoryInfoArray[i].getTotalPss();
            }

        } catch (Throwable t) {
        }

        return 0;
    }


    /**
     * Releases the MediaPlayer before clearing the cache through Utils.deleteCache. A missing
     * resource during the cache clear is caught so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        if (mp != null) {
            mp.release();
        }
        try {
            Utils.deleteCache(context);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * The empty body disables the back key, so the scan can only be left through onScanFinished's
     * navigation.
     */
    @Override
    public void onBackPressed() {

    }

}
