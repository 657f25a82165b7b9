/*
 * Gives the tests one way to reach the application, its default preferences and the sticky battery
 * broadcast. idle steps the main looper's clock, and nextStarted turns the shadow's record of
 * started intents into class names.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app, its preferences, the battery broadcast and the main looper's
 * clock, run in small steps so that the screens' worker threads can post back in between.
 */
final class TestSupport {

    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The default preferences file, the one the tests read keys such as "time" and "tempunit"
     * from.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** Sends the sticky battery broadcast: temperature in tenths of a degree Celsius, level in per cent. */
    static void battery(int temperatureTenths, int level) {
        // Sticky, so a receiver registered later still gets the last values. The scale of 100
        // makes the level a percentage as given.
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperatureTenths);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app().sendStickyBroadcast(intent);
    }

    /** Runs the main looper's clock forward by ms, in 100 ms steps with a short real pause each. */
    static void idle(long ms) {
        // Steps are whole 100 ms, so an amount that is not a multiple rounds up: idle(250) runs
        // 300 ms.
        for (long done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // A 2 ms real pause gives worker threads time to post before the next step.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared, and stepping
                // goes on.
                Thread.currentThread().interrupt();
            }
        }
        // Runs any task already due without moving the clock any further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class name of the next activity the app started, or null. */
    static String nextStarted() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Also null for a started intent with no component, so implicit intents are never named
        // here.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
