/*
 * Checks that the help screen shows its four topic titles with their images, and that leaving it
 * goes to whichever screen the static flags point at. Because those flags are static fields shared
 * by every HelpActivity, the test resets them before starting.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Before
    public void setUp() {
        // Static fields keep their values across activity instances, so they are cleared before
        // each test to avoid inheriting a destination.
        HelpActivity.isSettingActivity = false;
        HelpActivity.isCoolingActivity = false;
    }

    @Test
    public void showsFourTopicsAndGoesBackByTheFlags() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        int[] titles = {R.id.textView9, R.id.causeOverheatTitHelp, R.id.damageOverHeatHeplTit, R.id.consequenceOverHeatTitHelp};
        int[] texts = {R.string.help_works_title, R.string.help_cause_title, R.string.help_damage_title, R.string.help_consequence_title};
        int[] images = {R.id.smartDeviceWorksImg, R.id.causeOverheatImgHelp, R.id.damageOverHeatImgHelp, R.id.consequenceOverHeatImgHelp};
        // A second of looper time is advanced before checking, so delayed setup work has run
        // before the titles and images are read.
        TestSupport.idle(1000);
        for (int i = 0; i < 4; i++) {
            assertEquals(help.getString(texts[i]), ((TextView) help.findViewById(titles[i])).getText().toString());
            assertEquals(View.VISIBLE, help.findViewById(images[i]).getVisibility());
        }

        HelpActivity.isCoolingActivity = true;
        // With only the cooling flag set, the back layout leads to CoolingTipsActivity.
        help.findViewById(R.id.Helpbacklay).performClick();
        assertEquals(CoolingTipsActivity.class.getName(), TestSupport.nextStarted());

        HelpActivity.isSettingActivity = true;
        // The cooling flag is still true here, so with both flags set the back press must go to
        // SettingActivity.
        Robolectric.buildActivity(HelpActivity.class).setup().get().onBackPressed();
        assertEquals(SettingActivity.class.getName(), TestSupport.nextStarted());
    }
}
