/*
 * Static helpers that several screens call directly. The class has no instance state, but its
 * public static lists and the interstitial field are shared by every caller. InstallApp rebuilds
 * installAppList from the package manager, and contain and duplicateCheck search such lists by
 * package name. Other helpers check usage access and open the system screen that grants a
 * permission, convert temperatures and sizes, and empty the cache folder. The ad methods return
 * before loading finishes; their listeners later swap placeholders or hide the ad area.
 */
package com.selsalio.coolmaster.coolerapp.cooling.utils;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.selsalio.coolmaster.coolerapp.cooling.R;
import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens: app lists, permissions, units, sizes and ads.
 */
public class Utils {

    private static final String TAG = "Utils";

    /** Extra that tells InterstitialAdsActivity which screen comes next. */
    public static final String SaveStateOfReturnActivity = "SaveStateOfReturnActivity";
    /** Preference that counts cool-downs for the rate-us dialog. */
    public static final String rateUsDialoguecheck = "rateUsDialoguecheck";

    /** Installed apps, largest first, built by SplashActivity. */
    public static ArrayList<RunningItem> mApps = new ArrayList<RunningItem>();
    /** Installed non-system apps, filled by InstallApp. */
    public static ArrayList<RunningItem> installAppList = new ArrayList<RunningItem>();
    public static int noOfProcess;
    /**
     * Every call to forLoadInterstitial replaces this field, so it holds only the most recent ad,
     * loaded or not; tests reset it to null before each run.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Fills installAppList with the package and label of each installed app that is not a system
     * app.
     */
    public static void InstallApp(Context context) {
        PackageManager pm = context.getPackageManager();
        ArrayList<RunningItem> list = new ArrayList<RunningItem>();
        // Flag 0 asks for the basic ApplicationInfo of every installed package, with no extra
        // metadata.
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo info : apps) {
            // FLAG_SYSTEM is a bit in flags, so masking it out keeps only apps that are not marked
            // as system apps.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                RunningItem item = new RunningItem();
                item.setPak(info.packageName);
                item.setLabel(info.loadLabel(pm));
                list.add(item);
            }
        }
        // The list is built locally and assigned at the end, so readers never see a half-filled
        // list. Each call replaces the old list rather than adding to it.
        installAppList = list;
    }

    /**
     * 1 when an item of the list has this package, else 0.
     */
    public static int contain(ArrayList<RunningItem> list, String pak) {
        // The first match returns at once. An empty list gives 0, and pak must not be null because
        // equals is called on it.
        for (RunningItem item : list) {
            if (pak.equals(item.getPak())) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 1 when no item has this package yet, so it may be added; else 0.
     */
    public static int duplicateCheck(ArrayList<RunningItem> list, String pak) {
        // This inverts contain: on a list holding "a", pak "a" gives 0 and pak "b" gives 1.
        return contain(list, pak) == 1 ? 0 : 1;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether this app may read usage stats (usage access).
     */
    public static boolean isAccessGranted(Context context) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The check uses this app's own uid and package. checkOpNoThrow returns a mode instead
            // of throwing when the op is denied.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                    context.getPackageName());
            // Only MODE_ALLOWED counts, so MODE_DEFAULT, which some devices report before the user
            // decides, also gives false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Explains a permission and offers the system screen that grants it: 0 for write settings,
     * 1 for usage access.
     */
    public static void permissionDialog(final Context context, final int which) {
        // Any value other than 0 is treated as usage access, for both the message and the screen
        // opened.
        int message = which == 0 ? R.string.perm_write_settings_msg : R.string.perm_usage_access_msg;
        new AlertDialog.Builder(context)
                .setTitle(R.string.perm_title)
                .setMessage(message)
                .setPositiveButton(R.string.perm_grant, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent;
                        if (which == 0) {
                            // The package URI opens this app's own entry in the write-settings
                            // screen. The usage-access screen below takes no package and shows the
                            // full list.
                            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                    Uri.parse("package:" + context.getPackageName()));
                        } else {
                            intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        }
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e(TAG, "No settings screen: " + e.getMessage());
                        }
                    }
                })
                .setNegativeButton(R.string.perm_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static float convertIntoFahrenheit(float celsius) {
        // For example, 38 °C gives 38 × 9 / 5 + 32 = 100.4 °F.
        return celsius * 9f / 5f + 32f;
    }

    public static float convertIntoCelsius(float fahrenheit) {
        // This is the inverse of convertIntoFahrenheit: 100.4 °F gives (100.4 − 32) × 5 / 9 = 38
        // °C, within float rounding.
        return (fahrenheit - 32f) * 5f / 9f;
    }

    public static float doubleIntoFloat(double value) {
        // A narrowing cast that loses precision beyond about seven significant digits.
        return (float) value;
    }

    public static AudioManager SoundModeStatus(Context context) {
        // Returns the AudioManager service itself, not a mode; callers read the ringer mode from
        // it.
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Deletes everything in the app's cache folder; the folder itself stays.
     */
    public static void deleteCache(Context context) {
        try {
            // listFiles returns null when the cache path is not a readable directory, so a null
            // result simply skips deletion.
            File[] files = context.getCacheDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteFile(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteFile(File file) {
        // Children are removed first because File.delete fails on a directory that is not empty. A
        // plain file has no children (null) and is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result of delete is ignored, so a file that cannot be removed is left in place
        // without any report.
        file.delete();
    }

    /**
     * Seconds since 1970.
     */
    public static long getCurrentUnixTime() {
        // Integer division truncates, so any fraction of a second is dropped rather than rounded.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Kilobytes as "N KB" under 1024, then "N.N MB", then "N.N GB".
     */
    public static String formatSize(float kilobytes) {
        // Under 1024 the value is cut to an integer, not rounded: 1023.9 shows as "1023 KB".
        if (kilobytes < 1024) {
            return (int) kilobytes + " KB";
        } else if (kilobytes < 1024 * 1024) {
            // Locale.US keeps a dot as the decimal separator on every device. For example, 1536 KB
            // shows as "1.5 MB" and exactly 1024 KB as "1.0 MB".
            return String.format(Locale.US, "%.1f MB", kilobytes / 1024f);
        } else {
            // Values of 1048576 KB or more divide by 1024 twice, so 1572864 KB shows as "1.5 GB".
            return String.format(Locale.US, "%.1f GB", kilobytes / (1024f * 1024f));
        }
    }

    /**
     * Creates the shared interstitial, starts its load and returns it. InterstitialAdsActivity
     * shows it later when it has loaded.
     */
    public static InterstitialAd forLoadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial_id));
        // loadAd starts loading in the background and returns at once; the listener below only
        // logs and never shows the ad.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.d(TAG, "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.d(TAG, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d(TAG, "Interstitial ad loaded.");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d(TAG, "Interstitial ad clicked.");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d(TAG, "Interstitial ad impression logged.");
                    }
                })
                .build());
        return interstitialAd;
    }

    /**
     * Puts a banner into adContainer and loads it. Loaded: the dummy placeholder hides. Error:
     * the whole banner area (bannerLay) hides.
     */
    public static void showFbBannerAd(Context context, ViewGroup adContainer, final View dummyContainer,
                                      final View bannerLay) {
        AdView adView = new AdView(context, context.getString(R.string.fb_banner_id));
        // The view joins the container before loading starts; the listener callbacks arrive later
        // and only change visibility.
        adContainer.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig()
                .withAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(TAG, "Banner ad failed to load: " + adError.getErrorMessage());
                        // Hiding bannerLay removes the whole banner area, including the dummy
                        // placeholder, so no empty slot is left.
                        bannerLay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        dummyContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                })
                .build());
    }

    /**
     * Loads a native ad. Loaded: its headline shows in nativeAdLayout and the dummy hides.
     * Error: the whole native area (containerLay) hides.
     */
    public static void loadNativeAd(final Context context, final NativeAdLayout nativeAdLayout,
                                    final View dummyContainer, final View containerLay) {
        // This is final so the listener can read the headline from it once loading finishes.
        final NativeAd nativeAd = new NativeAd(context, context.getString(R.string.fb_native_id));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                        containerLay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Only the headline is shown, as a plain TextView built here.
                        TextView headline = new TextView(context);
                        headline.setText(nativeAd.getAdHeadline());
                        // Clearing the layout first keeps repeated loads into the same layout from
                        // stacking headlines.
                        nativeAdLayout.removeAllViews();
                        nativeAdLayout.addView(headline);
                        nativeAdLayout.setVisibility(View.VISIBLE);
                        dummyContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                })
                .build());
    }
}
