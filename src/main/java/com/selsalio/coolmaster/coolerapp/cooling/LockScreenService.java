/*
 * Registers a Lock_Screen_Boot receiver for screen-off broadcasts while the service runs and
 * unregisters it when the service is destroyed. The field acts as a flag, so repeated start
 * commands do not register a second receiver.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a Lock_Screen_Boot registered for screen-off while it runs, so LockerScreen is up when
 * the screen comes back on.
 */
public class LockScreenService extends Service {

    private Lock_Screen_Boot lockScreenReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Screen on/off broadcasts reach only receivers registered at run time; register once.
        if (lockScreenReceiver == null) {
            lockScreenReceiver = new Lock_Screen_Boot();
            registerReceiver(lockScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
        // START_STICKY has the system recreate the service after it is killed, and the new
        // onStartCommand registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (lockScreenReceiver != null) {
            // The field is cleared so a later start registers a fresh receiver.
            unregisterReceiver(lockScreenReceiver);
            lockScreenReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
