/*
 * Covers the smart-locker feature end to end. The check box in LockScreenON writes the
 * "smartLocker" preference and starts or stops LockScreenService, but only once write-settings
 * permission is granted. A running service answers a screen-off broadcast by opening LockerScreen,
 * which a long upward swipe from the bottom edge closes. SettingActivity's static flags are set
 * first, because back navigation from LockScreenON depends on them.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * The field is initialised when each test instance is created, so it refers to that test's
     * application.
     */
    private final Application app = TestSupport.app();

    @Before
    public void setUp() {
        SettingActivity.isGraphActivity = false;
        SettingActivity.isRunningAppActivity = false;
        // Only the cooling flag is set, so back from LockScreenON is expected to lead to
        // CoolingTipsActivity.
        SettingActivity.isCoolingActivity = true;
    }

    private void canWrite(boolean allowed) {
        // The write-settings app-op is set for this app's uid and package; MODE_ERRORED counts as
        // refused.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Job 19: the smart locker check box, its preference and LockScreenService. */
    @Test
    public void smartLockerTapFlipsPreferenceAndService() {
        canWrite(false);
        LockScreenON screen = Robolectric.buildActivity(LockScreenON.class).setup().get();
        CheckBox box = screen.findViewById(R.id.smartLockerChk);
        assertFalse(box.isChecked());
        screen.findViewById(R.id.smartLockerLay).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(app.getString(R.string.perm_write_settings_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(box.isChecked());
        // A refused tap must leave no preference at all, not even a stored false.
        assertFalse(TestSupport.prefs().contains("smartLocker"));
        assertNull(shadowOf(app).getNextStartedService());

        canWrite(true);
        screen.findViewById(R.id.smartLockerLay).performClick();
        assertTrue(box.isChecked());
        assertTrue(TestSupport.prefs().getBoolean("smartLocker", false));
        // Granting permission lets the same tap check the box, store true and start the service.
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Opened again, the box shows the stored state; a tap turns it all off.
        screen = Robolectric.buildActivity(LockScreenON.class).setup().get();
        // The box is looked up again because it belongs to the new activity instance.
        box = screen.findViewById(R.id.smartLockerChk);
        assertTrue(box.isChecked());
        screen.findViewById(R.id.smartLockerLay).performClick();
        assertFalse(box.isChecked());
        // The default of true is passed so this passes only if false was actually stored.
        assertFalse(TestSupport.prefs().getBoolean("smartLocker", true));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        screen.onBackPressed();
        assertEquals(CoolingTipsActivity.class.getName(), TestSupport.nextStarted());
    }

    /** Job 20: with the service running, screen off brings up LockerScreen; a long swipe up closes it. */
    @Test
    public void screenOffShowsLockerClosedBySwipeUp() {
        // startCommand(0, 1) delivers a start with no flags and start id 1, so the service
        // registers for screen events.
        Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // idle(0) lets the sent broadcast reach the service's receiver.
        TestSupport.idle(0);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerScreen.class.getName(), shown.getComponent().getClassName());

        // The started intent is reused so LockerScreen is created the way the service asked.
        LockerScreen locker = Robolectric.buildActivity(LockerScreen.class, shown).setup().get();
        SwipeBackLayout layout = locker.getSwipeBackLayout();
        int height = layout.getHeight();
        // A swipe of one tenth of the height, for example 100 px on a 1000 px layout, must leave
        // the locker open.
        swipeUp(layout, height / 10f);
        TestSupport.idle(500);
        assertFalse(locker.isFinishing());
        // 80% of the height crosses the close threshold, and after the settle animation is idled
        // the activity is finishing.
        swipeUp(layout, height * 0.8f);
        TestSupport.idle(500);
        assertTrue(locker.isFinishing());
    }

    /** Drags a finger up from the bottom edge of the layout by the given distance and lifts it. */
    static void swipeUp(SwipeBackLayout layout, float distance) {
        float x = layout.getWidth() / 2f;
        // Starting 5 px above the bottom keeps the touch inside the layout while staying at its
        // bottom edge.
        float y = layout.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves, 10 ms apart, each a quarter of the distance. For a distance of 100 from y
        // 995 they pass through 970, 945, 920 and 895.
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x, y - distance * i / 4, 0));
        }
        // The lift happens at the full distance, 50 ms after the press, so the gesture ends where
        // the last move left it.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y - distance, 0));
    }
}
