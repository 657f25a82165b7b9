/*
 * Bound service whose binder hands clients a direct reference to the running instance, so a client
 * in the same process can call it without any IPC.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service of the dashboard. A client gets the service itself through its binder.
 */
public class ServiceReader extends Service {

    private final IBinder mBinder = new ServiceReaderDataBinder();

    public class ServiceReaderDataBinder extends Binder {
        public ServiceReader getService() {
            // Returns the outer instance, which the client must only use while the connection is
            // bound.
            return ServiceReader.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
