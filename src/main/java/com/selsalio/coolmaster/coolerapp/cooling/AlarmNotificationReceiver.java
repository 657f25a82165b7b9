/*
 * Posts a battery temperature notification when the battery is hotter than a user-chosen
 * threshold. setAlarm schedules a repeating half-hour RTC_WAKEUP broadcast to this class, and
 * cancelAlarm removes it through a matching PendingIntent. For each reading, batteryInfoReceiver
 * converts the temperature, compares it with the autoCoolTempVal threshold and, when autoDetectChk
 * is on and enough time has passed since "time", calls setTempAndUnit. That method picks the
 * display unit and calls displayNotificationOne only if 30 minutes have passed since the stored
 * "SaveCurrentTime", which displayNotificationOne updates after posting.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import java.util.concurrent.TimeUnit;

/**
 * Alarm-triggered receiver. Each alarm registers batteryInfoReceiver for the current battery state,
 * which unregisters itself after that one reading and may post a temperature notification.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {

    /**
     * lastNotificationTime records when this instance last posted a notification.
     */
    long lastNotificationTime, checkTime;
    public NotificationManager myNotificationManager;
    /**
     * Every post uses the same ID, so a new notification replaces the one before it.
     */
    private static int notificationIdOne = 1;
    private String tempUnit;
    private float temperature;
    public float tempValue = 0;
    long coolTime, elapsed, currentTime;
    SharedPreferences pref;
    SharedPreferences.Editor editor;


    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // pref and editor are set here before batteryInfoReceiver is registered, because that
            // receiver reads pref on this same instance.
            pref = PreferenceManager.getDefaultSharedPreferences(context);
            editor = pref.edit();

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The wake lock covers only the registration and is released straight after it.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
            wl.acquire();

            // A receiver's own context may not register receivers, so the application context is
            // used. ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery
            // state at once.
            context.getApplicationContext().registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            wl.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Unregistering first limits each alarm to a single battery reading.
                context.getApplicationContext().unregisterReceiver(this);
                coolTime = pref.getLong("time", 0);
                currentTime = System.currentTimeMillis();
                // If "time" was never stored it reads as 0, so elapsed equals the current epoch
                // milliseconds, far beyond half an hour.
                elapsed = currentTime - coolTime;

                // The extra defaults to 0 when it is missing.
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

                try {
                    // Battery temperature is reported in tenths of a degree Celsius
                    float celsiusTemp = temperature / 10.0f;
                    float finalTemp = 0;
                    int coolTemp = pref.getInt("autoCoolTempVal", 0);

                    // Only 32, 35, 38 and 41 set a threshold. Any other stored value, including
                    // the default 0, leaves finalTemp at 0, so any positive reading exceeds it.
                    // For example, a reading of 385 becomes 38.5, which is above 38.
                    if (coolTemp == 32) {
                        finalTemp = 32;
                    } else if (coolTemp == 35) {
                        finalTemp = 35;
                    } else if (coolTemp == 38) {
                        finalTemp = 38;
                    } else if (coolTemp == 41) {
                        finalTemp = 41;
                    }

                    boolean autoDetect = pref.getBoolean("autoDetectChk", false);

                    if ((Float.compare(celsiusTemp, finalTemp) > 0) && autoDetect) {

                        // More than 30 minutes since the "time" preference.
                        if (elapsed > AlarmManager.INTERVAL_HALF_HOUR) {
                            setTempAndUnit(celsiusTemp, context);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception", "AlarmNotificationReceiver batteryInfoReceiver: " + e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * The first broadcast fires immediately and then every half hour. The request code 0 and
     * target class match cancelAlarm, so cancel finds this PendingIntent.
     */
    public void setAlarm(Context context) {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmNotificationReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_HOUR, pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelAlarm(Context context) {
        try {
            Intent intent = new Intent(context, AlarmNotificationReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setTempAndUnit(float temp, Context context) {

        try {
            // Only "tempunit" 2 selects Fahrenheit; 1, 0 or any other value keeps Celsius.
            int pos = pref.getInt("tempunit", 0);

            if (pos == 1) {
                tempUnit = "°C";
                tempValue = temp;
            } else if (pos == 2) {
                tempUnit = "°F";
                tempValue = Utils.convertIntoFahrenheit(temp);
            } else {
                tempUnit = "°C";
                tempValue = temp;
            }

            // The fallback is lastNotificationTime, which stays 0 until this instance has posted a
            // notification, so a first run passes the check.
            long SaveCurrentTime = pref.getLong("SaveCurrentTime",lastNotificationTime);
            checkTime = System.currentTimeMillis();

            // Notify at most once every 30 minutes
            long mins = TimeUnit.MINUTES.toMillis(30);
            // For example, with SaveCurrentTime at 1,000,000 ms and mins at 1,800,000, a checkTime
            // of 2,799,999 is skipped and 2,800,000 posts.
            if ((checkTime - mins) >= SaveCurrentTime) {
                // The values are passed as text, so 38.5f arrives as "38.5".
                displayNotificationOne(context, "" + tempUnit, "" + tempValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void displayNotificationOne(Context context, String tempUnit, String temperatureValue) {

        try {
            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            // On Android O and later the notification goes through a channel. Re-creating a
            // channel with an existing ID does not add a second one, so creating it on every post
            // only refreshes it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = context.getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_lay);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
                contentView.setTextViewText(R.id.tempText, "" + temperatureValue);
                contentView.setTextViewText(R.id.unitTxt, "" + tempUnit);

                NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                Notification notification = new Notification.Builder(context)
                        .setCustomContentView(contentView)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setChannelId(NOTIFICATION_CHANNEL_ID).build();

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(mChannel);
                manager.notify(notificationIdOne, notification);

            } else {

                long when = System.currentTimeMillis();
                // Before O, auto-cancel, vibration and sound are set directly on the Notification
                // object.
                Notification myNotification = new Notification(R.drawable.logo, "", when);
                myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_lay);
                myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                myNotification.defaults |= Notification.DEFAULT_VIBRATE;
                contentView.setTextViewText(R.id.tempText, "" + temperatureValue);
                contentView.setTextViewText(R.id.unitTxt, "" + tempUnit);

                // The custom sound plays only when the ringer is in normal mode and "soundchk"
                // (default true) is on; otherwise sound is cleared.
                boolean sound = pref.getBoolean("soundchk", true);
                AudioManager am = Utils.SoundModeStatus(context);

                if ((am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) && sound) {
                    myNotification.sound = Uri.parse("android.resource://com.selsalio.coolmaster.coolerapp.cooling/raw/notify");
                } else {
                    myNotification.sound = null;
                }

                myNotification.contentView = contentView;
                Intent notifyIntent = new Intent(context, SplashActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
                myNotification.contentIntent = pendingIntent;
                myNotificationManager.notify(notificationIdOne, myNotification);
            }

            // The time is saved to preferences because each alarm broadcast can reach a new
            // receiver instance whose lastNotificationTime starts at 0. Saving it keeps the
            // 30-minute gap across instances.
            lastNotificationTime = System.currentTimeMillis();
            editor.putLong("SaveCurrentTime", lastNotificationTime);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
