/*
 * Robolectric test of the temperature alarm. Each case writes the preferences the receiver reads
 * (threshold, unit, auto-detect switch, last cool-down and last alert time), sets the shadow
 * battery, then fires the receiver directly. The test checks notification id 1 on the shadow
 * NotificationManager. The cases cover the strict threshold, the auto-detect switch, the 30-minute
 * gaps and °F display.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmNotificationReceiverTest {

    private static final long MINUTE = 60000;

    @Test
    public void alarmAboveTheThresholdPostsTheTemperature() {
        // Battery temperature is given in tenths of a degree, so 392 shows as "39.2".
        TestSupport.battery(392, 50);
        // Threshold 38 in unit 1 (°C), last cool-down 31 minutes ago and no earlier alert, so
        // every gate passes.
        Notification notification = alert(38, 1, 31 * MINUTE, 0);
        View shown = notification.contentView.apply(TestSupport.app(), new FrameLayout(TestSupport.app()));
        assertEquals("39.2", ((TextView) shown.findViewById(R.id.tempText)).getText().toString());
        assertEquals("°C", ((TextView) shown.findViewById(R.id.unitTxt)).getText().toString());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The alarm reads the battery once: later battery changes post nothing.
        TestSupport.prefs().edit().putLong("SaveCurrentTime", 0).commit();
        manager().cancelAll();
        TestSupport.battery(400, 50);
        TestSupport.idle(0);
        assertNull(shadowOf(manager()).getNotification(1));
    }

    @Test
    public void thresholdGapsAndFahrenheit() {
        // 380 tenths is 38.0 °C, exactly the threshold used in the first check.
        TestSupport.battery(380, 50);
        long now = System.currentTimeMillis();
        // Strictly above: 38.0 at a threshold of 38 does not notify; a stored 37 counts as 0.
        assertNull(alert(38, 1, 31 * MINUTE, 0));
        assertNotNull(alert(37, 1, 31 * MINUTE, 0));
        assertNotNull(alert(35, 1, 31 * MINUTE, 0));
        // Auto-detect off: none.
        TestSupport.prefs().edit().putBoolean("autoDetectChk", false).putLong("SaveCurrentTime", 0).commit();
        manager().cancelAll();
        // Auto-detect is off, so the receiver must post nothing even though the threshold of 35
        // from the previous call is still stored.
        new AlarmNotificationReceiver().onReceive(TestSupport.app(), new Intent());
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());
        // 30-minute gaps: a cool-down or an alert 10 minutes ago holds it back.
        assertNull(alert(35, 1, 10 * MINUTE, 0));
        assertNull(alert(35, 1, 31 * MINUTE, now - 10 * MINUTE));
        // °F: 38.0 °C shows as 100.4 °F.
        Notification fahrenheit = alert(35, 2, 31 * MINUTE, 0);
        View shown = fahrenheit.contentView.apply(TestSupport.app(), new FrameLayout(TestSupport.app()));
        assertEquals("100.4", ((TextView) shown.findViewById(R.id.tempText)).getText().toString());
        assertEquals("°F", ((TextView) shown.findViewById(R.id.unitTxt)).getText().toString());
    }

    /**
     * Stores the threshold, unit, last cool-down and last alert (ago in ms; 0 for never), clears
     * the notifications, fires the alarm as AlarmManager does and returns the notification posted,
     * or null.
     */
    private static Notification alert(int threshold, int unit, long cooledAgo, long lastAlert) {
        // lastAlert is written to SaveCurrentTime as given, not subtracted from now. Callers
        // therefore pass an absolute time, as the now − 10 minutes case does, or 0.
        TestSupport.prefs().edit().putInt("autoCoolTempVal", threshold).putInt("tempunit", unit)
                .putBoolean("autoDetectChk", true).putLong("time", System.currentTimeMillis() - cooledAgo)
                .putLong("SaveCurrentTime", lastAlert).commit();
        manager().cancelAll();
        new AlarmNotificationReceiver().onReceive(TestSupport.app(), new Intent());
        return shadowOf(manager()).getNotification(1);
    }

    private static NotificationManager manager() {
        return (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
