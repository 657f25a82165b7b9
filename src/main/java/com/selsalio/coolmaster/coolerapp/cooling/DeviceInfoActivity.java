/*
 * Builds a device summary screen. onCreate sets the layout and calls launchViews, which starts ad
 * loading when a network is present and wires the back control. It then fills text views from
 * Build fields, /proc/meminfo, the data partition's StatFs figures and the display metrics, and
 * lists the name of each sensor. getTotalRAM, getTotalInternalMemorySize and formatSize are static
 * helpers that do the unit conversions; getTotalInternalMemorySize keeps its StatFs figures in the
 * static blockSize and totalBlocks fields. Leaving goes through back(), which opens
 * SettingActivity and finishes this screen.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.InterstitialAd;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoActivity extends AppCompatActivity {

    /**
     * Block size and block count of the data partition, written and then read by
     * getTotalInternalMemorySize. If its StatFs query throws, the values already stored are used,
     * and they are zero until a query succeeds.
     */
    public static long blockSize;
    public static long totalBlocks;

    RelativeLayout backLay;
    private TextView brand, model, cpu, ram, storage, version, resolution;
    Context context;

    /*-----Ads Init----------*/
    RelativeLayout bannerAdLay, dummyBannerContainer;
    LinearLayout adContainer;
    private InterstitialAd InterstilAds;
    
    List<Sensor> listsensor;
    List<String> liststring;
    SensorManager sensorManager;
    ArrayAdapter<String> adapter;
    
    ListView lv_sensor;
    Toolbar toolbar;
    ActionBar mActionBar;
    Handler handler2;
    IntentFilter intentfilter;
    BroadcastReceiver batteryTempReceiver;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        context = this;
        // Any exception while building the screen is only printed, so a failure leaves the layout
        // partly filled rather than closing the activity.
        try {
            launchViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchViews() {

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        bannerAdLay = findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);
        adContainer = findViewById(R.id.banner_container);

        // Ads are requested only when Utils reports a network; otherwise the banner area is set to
        // GONE so it takes no space. An interstitial load starts only when Utils already holds an
        // interstitial that has not finished loading.
        if (Utils.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utils.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);

            if ((Utils.interstitialAd != null) && (!Utils.interstitialAd.isAdLoaded())) {
                InterstilAds = Utils.forLoadInterstitial(context);
            }
        } else {
            bannerAdLay.setVisibility(View.GONE);
        }

        handler2 = new Handler();

        intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryTempReceiver, intentfilter);

        backLay = findViewById(R.id.deviceInfo_backlay);
        backLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        brand = findViewById(R.id.brand_desc);
        model = findViewById(R.id.model_desc);
        cpu = findViewById(R.id.cpu_desc);
        ram = findViewById(R.id.ram_desc);
        storage = findViewById(R.id.stroge_desc);
        version = findViewById(R.id.version_desc);
        resolution = findViewById(R.id.screen_desc);

        // A failure in any setText call below skips the ones after it. sensorManager and lv_sensor
        // are assigned before those calls, so the sensor list after this block can still be built.
        try {

            liststring = new ArrayList<String>();
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

            lv_sensor = findViewById(R.id.sensor_list);


            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int mHeightPixels = displayMetrics.heightPixels;
            int mWidthPixels = displayMetrics.widthPixels;

            model.setText("" + Build.MODEL);
            brand.setText("" + Build.BRAND);
            version.setText("" + Build.VERSION.RELEASE);
            // CPU_ABI is the primary native ABI reported by the build, not a processor name.
            cpu.setText("" + Build.CPU_ABI);
            ram.setText(getTotalRAM());
            storage.setText(getTotalInternalMemorySize()+"GB");
            // Height comes first, so a window 1080 pixels wide and 2340 tall reads "2340X1080".
            resolution.setText(mHeightPixels + "X" + mWidthPixels);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // TYPE_ALL returns every sensor on the device; each name becomes one row, in list order,
        // through the platform's simple_list_item_1 layout.
        listsensor = sensorManager.getSensorList(Sensor.TYPE_ALL);

        for (int i = 0; i < listsensor.size(); i++) {
            liststring.add(listsensor.get(i).getName());
        }

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, liststring);
        lv_sensor.setAdapter(adapter);

    }

    /**
     * Reads the first line of /proc/meminfo, for example "MemTotal: 3809028 kB". The loop keeps
     * the last run of digits on that line. The value is then scaled by powers of 1024 and the
     * largest unit above 1 is picked: 3809028 kB gives 3.63 GB. If the file can't be read, the
     * result is an empty string. A line with no digits leaves value empty, and the
     * NumberFormatException from parseDouble is not caught here.
     */
    public static String getTotalRAM() {

        // "#.##" prints at most two decimals and drops trailing zeros, so 2.50 shows as "2.5".
        DecimalFormat df = new DecimalFormat("#.##");
        String tRam = "";
        // The first line of /proc/meminfo holds the total memory in kB
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();

            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            double total = Double.parseDouble(value);
            double mb = total / 1024.0;
            double gb = total / 1048576.0;
            double tb = total / 1.073741824E9;

            if (tb > 1) {
                tRam = df.format(tb).concat(" TB");
            } else if (gb > 1) {
                tRam = df.format(gb).concat(" GB");
            } else if (mb > 1) {
                tRam = df.format(mb).concat(" MB");
            } else {
                tRam = df.format(total).concat(" KB");
            }
        } catch (IOException io) {
            io.printStackTrace();
        }
        return tRam;
    }

    /**
     * Uses integer division, so values are truncated and not rounded: 1,572,864 bytes is 1.5 MB
     * but returns "1 MB". A negative input matches none of the ranges and falls to the last
     * branch.
     */
    public String bytesIntoHumanReadable(long bytes) {
        long kilobyte = 1024;
        long megabyte = kilobyte * 1024;
        long gigabyte = megabyte * 1024;
        long terabyte = gigabyte * 1024;

        if ((bytes >= 0) && (bytes < kilobyte)) {
            return bytes + " B";

        } else if ((bytes >= kilobyte) && (bytes < megabyte)) {
            return (bytes / kilobyte) + " KB";

        } else if ((bytes >= megabyte) && (bytes < gigabyte)) {
            return (bytes / megabyte) + " MB";

        } else if ((bytes >= gigabyte) && (bytes < terabyte)) {
            return (bytes / gigabyte) + " GB";

        } else if (bytes >= terabyte) {
            return (bytes / terabyte) + " TB";

        } else {
            return bytes + " Bytes";
        }
    }

    /**
     * Multiplies available blocks by block size to get bytes, divides by 1000 to get roughly
     * kilobytes, and passes the result to formatSize.
     */
    public static String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return formatSize(availableBlocks * blockSize / 1000);
    }

    /**
     * Computes total bytes from the stored block fields, divides by 1000, then scales with
     * formatSize. For 4096-byte blocks and 15,625,000 blocks: 64,000,000,000 bytes, then
     * 64,000,000, then 62,500, then 61. launchViews appends "GB", giving "61GB".
     */
    public static String getTotalInternalMemorySize() {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        } catch (Exception e) {
            // The message is read and discarded, so the failure is swallowed and the return uses
            // whatever the static fields hold.
            e.getMessage();
        }
        return formatSize(totalBlocks * blockSize / 1000);
    }

    /**
     * Divides by 1024 at most twice, and only while the value is at least 1024, then inserts a
     * comma every three digits from the right. 2,000,000,000 becomes 1,953,125, then 1,907 by
     * integer division, shown as "1,907". Values under 1024 stay as they are, and the string does
     * not say how many divisions were applied.
     */
    public static String formatSize(long size) {
        if (size >= 1024) {
            size /= 1024;
            if (size >= 1024) {
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        return resultBuffer.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Android throws IllegalArgumentException for a receiver that is not registered. That and
        // other runtime exceptions are printed, so this call does not make destruction fail.
        try {
            context.unregisterReceiver(this.batteryTempReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * overridePendingTransition comes right after startActivity so the slide applies to that
     * transition. finish removes this screen from the back stack.
     */
    public void back() {
        try {
            startActivity(new Intent(context, SettingActivity.class));
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls back() instead of super, so pressing back always goes to SettingActivity rather than
     * simply closing this screen.
     */
    @Override
    public void onBackPressed() {
        back();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
