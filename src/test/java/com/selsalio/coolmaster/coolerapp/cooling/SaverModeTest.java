/*
 * Checks the saver screen against the system settings and the app-op that lets an app write them.
 * The test first seeds brightness, mode and timeout to known values and sends a sticky battery
 * broadcast. It denies WRITE_SETTINGS and checks that Apply only asks for the permission and
 * changes nothing. Then it allows the op and checks the written values and the refreshed labels.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaverModeTest {

    /** Job 23: battery level shown; Apply writes manual, low brightness and 15 s, or asks for the permission. */
    @Test
    public void applyWritesSaverSettingsWhenAllowed() {
        // Automatic mode, full brightness and a 60 s timeout differ from every value Apply writes,
        // so each change shows up.
        Application app = TestSupport.app();
        ContentResolver settings = app.getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 255);
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        // 310 tenths is 31.0 °C; with the scale of 100 set in TestSupport, the level of 47 reads
        // directly as 47%.
        TestSupport.battery(310, 47);
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // An errored mode denies WRITE_SETTINGS for this app's uid and package, so Apply must take
        // the permission path.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);

        SaverMode saver = Robolectric.buildActivity(SaverMode.class).setup().get();
        assertEquals("Battery level: 47%", text(saver, R.id.saverBatteryTxt));
        // Brightness 255 of 255 is shown as 100%, and 60000 ms as 60 s.
        assertEquals("Screen brightness: 100%", text(saver, R.id.saverBrightnessTxt));
        assertEquals("Screen timeout: 60 s", text(saver, R.id.saverTimeoutTxt));
        saver.findViewById(R.id.saverApplyBtn).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(app.getString(R.string.perm_write_settings_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // While the op is denied, the seeded values stay as they were.
        assertEquals(255, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(60000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1));

        // The same activity instance is reused, so the second tap checks the permission again and
        // does not rely on a restart.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        saver.findViewById(R.id.saverApplyBtn).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // 30 of 255 is 11.76%, and the label below shows 12%, so the share is not truncated.
        assertEquals(30, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(15000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals("Screen brightness: 12%", text(saver, R.id.saverBrightnessTxt));
        assertEquals("Screen timeout: 15 s", text(saver, R.id.saverTimeoutTxt));
    }

    /**
     * Reads the current text of a view on the saver screen.
     */
    private static String text(SaverMode screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
