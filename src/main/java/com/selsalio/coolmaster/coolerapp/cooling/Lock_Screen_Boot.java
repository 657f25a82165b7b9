/*
 * A receiver that opens LockerScreen in a new task whenever it receives a broadcast, using flags
 * that keep the screen out of recents and history.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Lock_Screen_Boot extends BroadcastReceiver {

    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // NEW_TASK is required to start an activity from a receiver's context; together with
        // CLEAR_TASK it replaces any existing task, and NO_HISTORY drops the screen once the user
        // leaves it.
        Intent intent1 = new Intent(context, LockerScreen.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent1.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent1.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(intent1);
    }
}
