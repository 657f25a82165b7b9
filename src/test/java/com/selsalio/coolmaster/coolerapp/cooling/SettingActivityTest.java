/*
 * Exercises the settings screen row by row and checks its effects through the default preferences,
 * the shadow alarm and notification managers and the started intents. The static back-navigation
 * flags are cleared before each test because the back row chooses its target from them. The helper
 * pick opens the threshold dialog from its row and taps a choice. The second test seeds
 * preferences before the screen is built to check what onCreate shows from them.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        // The back row reads these flags, so they start false in every test.
        SettingActivity.isGraphActivity = false;
        SettingActivity.isRunningAppActivity = false;
        SettingActivity.isCoolingActivity = false;
    }

    @Test
    public void settingsStoreChoicesSetTheAlarmAndOpenScreens() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each tap flips the stored unit: from its start state it becomes 2, and the next tap
        // makes it 1.
        settings.findViewById(R.id.temUnitlay).performClick();
        assertEquals(2, TestSupport.prefs().getInt("tempunit", 0));
        settings.findViewById(R.id.temUnitlay).performClick();
        assertEquals(1, TestSupport.prefs().getInt("tempunit", 0));
        // The sound row toggles soundchk, first to false and then back to true.
        settings.findViewById(R.id.soundLay).performClick();
        assertFalse(TestSupport.prefs().getBoolean("soundchk", true));
        settings.findViewById(R.id.soundLay).performClick();
        assertTrue(TestSupport.prefs().getBoolean("soundchk", false));

        // 38 °C: stored, auto-detect on, the alarm set for the receiver.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
        pick(settings, R.id.temp38CLay);
        assertEquals(38, TestSupport.prefs().getInt("autoCoolTempVal", 0));
        assertTrue(TestSupport.prefs().getBoolean("autoDetectChk", false));
        assertEquals("38\u00B0C", text(settings, R.id.tempValTxt));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The alarm repeats every 1800000 ms, which is 30 minutes.
        assertEquals(1800000, alarm.interval);

        // None: auto-detect off, the alarm and the notification cancelled.
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification with id 1 so the test can check that choosing None cancels it.
        nm.notify(1, new Notification());
        pick(settings, R.id.tempNonCLay);
        assertFalse(TestSupport.prefs().getBoolean("autoDetectChk", true));
        assertEquals(settings.getString(R.string.None), text(settings, R.id.tempValTxt));
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(shadowOf(nm).getNotification(1));

        // Rating opens a VIEW intent whose link ends with the store details query for this
        // package.
        settings.findViewById(R.id.RateUslay).performClick();
        Intent rate = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=com.selsalio.coolmaster.coolerapp.cooling"));
        settings.findViewById(R.id.moreappsLay).performClick();
        assertTrue(shadowOf(TestSupport.app()).getNextStartedActivity().getDataString().contains("/store/apps/developer?id="));
        settings.findViewById(R.id.feedbackLay).performClick();
        // The feedback mail's subject ends with the device model and release in brackets.
        Intent mail = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("[" + Build.MODEL + "-" + Build.VERSION.RELEASE + "]"));

        // The two arrays are parallel: each row must open the screen at the same index.
        int[] rows = {R.id.ignoreListLay, R.id.helpLay, R.id.deviceinfolay};
        Class<?>[] screens = {IgnoreListActivity.class, HelpActivity.class, DeviceInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), TestSupport.nextStarted());
        }
        // Opening help from here sets the static flag on HelpActivity.
        assertTrue(HelpActivity.isSettingActivity);

        // With only the running-apps flag set, back opens RunningAppsActivity.
        SettingActivity.isRunningAppActivity = true;
        settings.findViewById(R.id.backlay).performClick();
        assertEquals(RunningAppsActivity.class.getName(), TestSupport.nextStarted());
        // The running-apps flag is still set, yet back now opens GraphActivity, so the graph flag
        // wins when both are true.
        SettingActivity.isGraphActivity = true;
        settings.findViewById(R.id.backlay).performClick();
        assertEquals(GraphActivity.class.getName(), TestSupport.nextStarted());
    }

    @Test
    public void showsTheStoredUnitAndThresholdLabel() {
        // Unit 2 shows Fahrenheit: 41 °C × 9 / 5 + 32 = 105.8, shown as 105, so the value is
        // truncated. The flag is 0 and the Fahrenheit label gets the highlight colour.
        TestSupport.prefs().edit().putInt("tempunit", 2).putInt("autoCoolTempVal", 41).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("105\u00B0F", text(settings, R.id.tempValTxt));
        assertEquals(0, SettingActivity.tempUnitFlag);
        assertEquals(settings.getColor(R.color.listitem), ((TextView) settings.findViewById(R.id.faroonTxt)).getCurrentTextColor());
        assertEquals(settings.getColor(R.color.colorPrimaryText), ((TextView) settings.findViewById(R.id.degreeTxt)).getCurrentTextColor());

        // Unit 1 shows the stored value unchanged in Celsius, sets the flag to 1 and highlights
        // the Celsius label.
        TestSupport.prefs().edit().putInt("tempunit", 1).commit();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("41\u00B0C", text(settings, R.id.tempValTxt));
        assertEquals(1, SettingActivity.tempUnitFlag);
        assertEquals(settings.getColor(R.color.listitem), ((TextView) settings.findViewById(R.id.degreeTxt)).getCurrentTextColor());

        // An unset unit is stored as °C; None (1) keeps the None label.
        TestSupport.prefs().edit().remove("tempunit").putInt("autoCoolTempVal", 1).commit();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(settings.getString(R.string.None), text(settings, R.id.tempValTxt));
        // Opening the screen wrote the default unit back to the preferences.
        assertEquals(1, TestSupport.prefs().getInt("tempunit", 0));
    }

    /** Opens the threshold dialog from its row and picks one of its rows. */
    private static void pick(SettingActivity settings, int row) {
        // The dialog is the latest one shown, and a pick must also close it.
        settings.findViewById(R.id.notificationLay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(row).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Reads the current text of a view on the settings screen.
     */
    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }
}
