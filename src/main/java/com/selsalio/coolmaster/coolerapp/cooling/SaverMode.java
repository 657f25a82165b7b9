/*
 * Shows the battery level, screen brightness and screen timeout, and on Apply writes fixed saver
 * values to the system settings. showValues rereads all three figures on every resume and after
 * each write, so the screen always shows what the system holds. Apply writes directly only when
 * the platform allows this app to change system settings; otherwise it asks for the permission,
 * and the values are shown again when the user returns. Back and the back button hand navigation
 * to WifiBoosterActivity.back.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

/**
 * Power saver: shows the battery level, the screen brightness (per cent of 255) and the screen
 * timeout (seconds). Apply sets manual brightness at a low level and a 15 second timeout.
 */
public class SaverMode extends AppCompatActivity implements View.OnClickListener {

    // The values Apply writes: brightness out of 255, timeout in milliseconds.
    private static final int SAVER_BRIGHTNESS = 30;
    /**
     * 15000 ms is shown as 15 seconds by showValues.
     */
    private static final int SAVER_TIMEOUT = 15000;

    private RelativeLayout backLay;
    private TextView titleTxt;
    private TextView batteryTxt;
    private TextView brightnessTxt;
    private TextView timeoutTxt;
    private TextView hintTxt;
    private Button applyBtn;
    /**
     * Holds this activity for the toast-free helpers below; it is set in onCreate before any click
     * can arrive.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saver_mode);
        context = this;

        backLay = findViewById(R.id.saverBackLay);
        titleTxt = findViewById(R.id.saverTitleTxt);
        batteryTxt = findViewById(R.id.saverBatteryTxt);
        brightnessTxt = findViewById(R.id.saverBrightnessTxt);
        timeoutTxt = findViewById(R.id.saverTimeoutTxt);
        hintTxt = findViewById(R.id.saverHintTxt);
        applyBtn = findViewById(R.id.saverApplyBtn);

        titleTxt.setTypeface(App.RobotoBold);
        batteryTxt.setTypeface(App.RobotoRegular);
        brightnessTxt.setTypeface(App.RobotoRegular);
        timeoutTxt.setTypeface(App.RobotoRegular);
        hintTxt.setTypeface(App.RobotoLight);
        applyBtn.setTypeface(App.RobotoBold);

        backLay.setOnClickListener(this);
        applyBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, e.g. after granting the permission in the system settings.
        showValues();
    }

    /** Shows the battery level from the sticky broadcast and the brightness and timeout set now. */
    public void showValues() {
        String unknown = getString(R.string.saver_unknown);
        // Registering a null receiver only returns the last sticky battery broadcast and registers
        // nothing, so there is nothing to unregister.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        // The level is scaled to per cent with integer division, e.g. level 37 of scale 50 gives
        // 74; a missing extra (-1) or a zero scale shows the unknown text instead of dividing by
        // zero.
        batteryTxt.setText(getString(R.string.saver_battery, level >= 0 && scale > 0
                ? getString(R.string.saver_percent, level * 100 / scale) : unknown));

        ContentResolver resolver = getContentResolver();
        // -1 is the default when the setting cannot be read, and it selects the unknown text
        // below.
        int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1);
        brightnessTxt.setText(getString(R.string.saver_brightness, brightness >= 0
                ? getString(R.string.saver_percent, Math.round(brightness * 100 / 255f)) : unknown));

        int timeout = Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1);
        // Milliseconds are cut down to whole seconds, e.g. 30000 gives 30 and 1500 gives 1.
        timeoutTxt.setText(getString(R.string.saver_timeout, timeout >= 0
                ? getString(R.string.saver_seconds, timeout / 1000) : unknown));
    }

    /** Writes the saver values, then shows them as read back. */
    public void applySaver() {
        ContentResolver resolver = getContentResolver();
        // Manual mode is set first, so the fixed level written next is not overridden by automatic
        // brightness.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, SAVER_BRIGHTNESS);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, SAVER_TIMEOUT);
        // The values are read back rather than shown from the constants, so a write the system
        // ignored shows as such.
        showValues();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saverApplyBtn:
                // From Android M on, writing needs the write-settings permission. Without it, the
                // permission dialog opens and nothing changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(context)) {
                        applySaver();
                    } else {
                        // Nothing is written here; onResume shows the values again when the user
                        // comes back from the permission screen.
                        Utils.permissionDialog(context, 0);
                    }
                } else {
                    applySaver();
                }
                break;
            case R.id.saverBackLay:
                // Opens the screen chosen by the SettingActivity flags, if any, before this screen
                // closes.
                WifiBoosterActivity.back(this);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has started finishing this screen, so a flagged
        // target still opens.
        WifiBoosterActivity.back(this);
    }
}
