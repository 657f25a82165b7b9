/*
 * Swipes the lock screen's SwipeBackLayout up by just under and just over a third of its height
 * and records what the swipe listener last received. A release below the threshold must slide the
 * content back and leave the activity running. A release past it must finish the activity with
 * both reported fractions at 1.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackLayoutTest {

    /** Released just past a third of the height it finishes, just short it slides back; fractionAnchor stops at 1. */
    @Test
    public void finishesPastAThirdAndCapsFractionAnchor() {
        LockerScreen locker = Robolectric.buildActivity(LockerScreen.class).setup().get();
        SwipeBackLayout layout = locker.getSwipeBackLayout();
        // An array so the lambda can store the listener's two values.
        final float[] last = new float[2];
        layout.setOnSwipeBackListener((anchor, screen) -> {
            last[0] = anchor;
            last[1] = screen;
        });
        // The release threshold is a third of the laid-out height.
        float third = layout.getHeight() / 3f;

        // (third − 4) / third is just under 1, and after the release the content returns to
        // translation 0 with the anchor back at 0.
        LockScreenTest.swipeUp(layout, third - 4);
        assertEquals((third - 4) / third, last[0], 0.001);
        TestSupport.idle(500);
        assertFalse(locker.isFinishing());
        assertEquals(0f, layout.getChildAt(0).getTranslationY(), 0.01);
        assertEquals(0f, last[0], 0.001);

        // Past the third, the anchor is held at 1 instead of going above it.
        LockScreenTest.swipeUp(layout, third + 4);
        assertEquals(1f, last[0], 0.001);
        TestSupport.idle(500);
        assertTrue(locker.isFinishing());
        assertEquals(1f, last[0], 0.001);
        assertEquals(1f, last[1], 0.001);
    }
}
