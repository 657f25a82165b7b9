/*
 * Checks the gift screen's three actions by clicking its buttons and reading back what the app
 * recorded. Rate opens the store listing for the package, and feedback builds an e-mail intent,
 * with a toast when no mail app can take it. Back returns to CoolingTipsActivity. The click helper
 * finds a button by its exact text rather than by id.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    @Test
    public void rateFeedbackAndBack() {
        // setup() takes the activity through create, start and resume, so its buttons are laid out
        // and clickable.
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();

        click(gift, R.string.b_rate_us);
        // getNextStartedActivity removes the intent it returns, so each later check only sees
        // starts made after this point.
        Intent rate = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.selsalio.coolmaster.coolerapp.cooling",
                rate.getDataString());

        click(gift, R.string.b_feedback);
        Intent mail = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The subject must end with the device model and OS release in brackets, for example
        // "[Pixel-13]" when Build.MODEL is "Pixel" and the release is "13".
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)
                .endsWith("[" + Build.MODEL + "-" + Build.VERSION.RELEASE + "]"));

        // No mail app: starting the e-mail intent fails and a toast says so.
        shadowOf(TestSupport.app()).checkActivities(true);
        click(gift, R.string.b_feedback);
        assertNull(TestSupport.nextStarted());
        assertEquals("Please Install app for email", ShadowToast.getTextOfLatestToast());
        // Checking is turned off again so the back click below is recorded even though nothing
        // resolves it.
        shadowOf(TestSupport.app()).checkActivities(false);

        gift.findViewById(R.id.giftBackLay).performClick();
        // TestSupport.nextStarted returns a class name, which is why it is compared with
        // getName().
        assertEquals(CoolingTipsActivity.class.getName(), TestSupport.nextStarted());
    }

    /** Clicks the button that shows exactly the given text. */
    private static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, so a
        // longer label holding the same words can also be returned.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Only an exact, case-sensitive match is clicked, so "Rate us" is never confused with
            // a longer label such as "Rate us later".
            if (((TextView) view).getText().toString().equals(activity.getString(text))) {
                view.performClick();
                return;
            }
        }
        // Reached only when no view carries the exact text, for example after a layout or string
        // change.
        fail("no button " + activity.getString(text));
    }
}
