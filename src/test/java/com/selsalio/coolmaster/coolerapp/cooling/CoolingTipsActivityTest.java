/*
 * Robolectric test of CoolingTipsActivity in its two layouts. Layout 0 shows the dropped
 * temperature and a countdown, or an already-cooled view when reopened within two minutes of a
 * cooling. Layout 1 shows the battery temperature and buttons to other screens. Each test writes
 * "layout" and a starting temperature of 40 before opening. Every opened screen is recorded so
 * tearDown can stop its countdown thread.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8, the cooling tips, and its already-cooled view within 2 minutes. */
@RunWith(RobolectricTestRunner.class)
public class CoolingTipsActivityTest {

    /**
     * The screens opened by the current test, collected so tearDown can stop each countdown.
     */
    private final List<CoolingTipsActivity> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Utils.interstitialAd = null;
        // Both flags are static and outlive a screen, so leaving them set would change what the
        // next test's screen shows.
        CoolingTipsActivity.onceCooled = false;
        CoolingTipsActivity.showCoolStatus = false;
    }

    /** Ends the countdown threads, which would otherwise post into the tests that follow. */
    @After
    public void tearDown() throws Exception {
        // Setting the private counter to 0 lets each countdown thread end. The 700 ms sleep is
        // longer than one 686 ms tick, so every thread sees the zero before the next test starts.
        Field counter = CoolingTipsActivity.class.getDeclaredField("wheelProgress");
        counter.setAccessible(true);
        for (CoolingTipsActivity tips : opened) {
            counter.setInt(tips, 0);
        }
        Thread.sleep(700);
    }

    private CoolingTipsActivity open(int layout) {
        TestSupport.prefs().edit().putInt("layout", layout).putFloat("tempValue", 40f).commit();
        CoolingTipsActivity tips = Robolectric.buildActivity(CoolingTipsActivity.class).setup().get();
        opened.add(tips);
        return tips;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String click(View root, int id) {
        root.findViewById(id).performClick();
        // Waits out the delay before the screen starts the next activity, then returns that
        // activity's class name, or null.
        TestSupport.idle(600);
        return TestSupport.nextStarted();
    }

    @Test
    public void optimizedLayoutShowsTheDropAndCountsDown() throws Exception {
        CoolingTipsActivity tips = open(0);
        View root = tips.getWindow().getDecorView();
        // The screen writes the cooled temperature itself. The test takes the drop from it and
        // only checks that it lies in the range of 1 to 4 degrees, with a small float tolerance.
        float cooled = TestSupport.prefs().getFloat("Cooled_Temp", 0);
        float drop = 40f - cooled;
        assertTrue("drop " + drop, drop >= 1f - 1e-4 && drop <= 4f + 1e-4);
        assertEquals(cooled, Float.parseFloat(text(root, R.id.TemTxt)), 0.01f);
        // The countdown starts a second after the temperature has grown in, then ticks each 686 ms.
        for (int i = 0; i < 100 && text(root, R.id.timeConterTxt).equals("30sec"); i++) {
            TestSupport.idle(100);
            Thread.sleep(20);
        }
        assertEquals(String.format(Locale.US, "Dropped %.1f", drop), text(root, R.id.droppedTxt));
        // "2\d" matches 20 to 29 seconds, so at least one tick has passed from 30.
        assertTrue(text(root, R.id.timeConterTxt).matches("2\\dsec"));
        // The setup runs through to the fonts.
        assertSame(App.RobotoBold, ((TextView) root.findViewById(R.id.textView9)).getTypeface());
        assertEquals(GraphActivity.class.getName(), click(root, R.id.okButton));
    }

    @Test
    public void fahrenheitDropIsTheDifferenceInFahrenheit() {
        // Unit 2 is Fahrenheit; the stored temperatures stay in Celsius.
        TestSupport.prefs().edit().putInt("tempunit", 2).commit();
        View root = open(0).getWindow().getDecorView();
        for (int i = 0; i < 50 && !text(root, R.id.droppedTxt).matches("Dropped .+"); i++) {
            TestSupport.idle(100);
        }
        float drop = 40f - TestSupport.prefs().getFloat("Cooled_Temp", 0);
        // substring(8) strips "Dropped ". A difference converts by 9 / 5 alone, without the +32
        // offset, and 0.06 allows for the one-decimal text.
        assertEquals(drop * 9 / 5, Float.parseFloat(text(root, R.id.droppedTxt).substring(8)), 0.06f);
        assertEquals("°F", text(root, R.id.droppedTxtUnit));
    }

    @Test
    public void hotLayoutLeadsToTheScanAndTheOtherScreens() {
        // 352 tenths of a degree shows as "35.2" in the hot layout.
        TestSupport.battery(352, 50);
        CoolingTipsActivity tips = open(1);
        View root = tips.getWindow().getDecorView();
        assertEquals("35.2", text(root, R.id.TemTxt));
        assertEquals("Find heating apps", text(root, R.id.okButton));
        assertEquals(HomeScreen.class.getName(), click(root, R.id.okButton));
        assertEquals(SaverMode.class.getName(), click(root, R.id.powerBtn));
        assertEquals(HelpActivity.class.getName(), click(root, R.id.causeOverHeatSeeMoreLay));
        assertEquals(GiftActivity.class.getName(), click(root, R.id.giftLay));
        root.findViewById(R.id.app_cardsLay).performClick();
        Intent store = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + tips.getPackageName(), store.getDataString());
        // Back from the tips always leads to GraphActivity rather than to the screen before.
        tips.onBackPressed();
        assertEquals(GraphActivity.class.getName(), TestSupport.nextStarted());
    }

    @Test
    public void reopenedWithinTwoMinutesOfACoolingShowsTheCooledView() {
        String cooledText = "Your phone is already cooled down";
        TestSupport.prefs().edit().putLong("time", System.currentTimeMillis() - 60_000).commit();
        View root = open(0).getWindow().getDecorView();
        TestSupport.idle(700);
        // The first opening within two minutes still shows the normal view and only sets
        // onceCooled.
        assertFalse(cooledText.equals(text(root, R.id.droppedTxt)));
        assertTrue(CoolingTipsActivity.onceCooled);

        // With onceCooled set, a second opening within two minutes of the cooling switches to the
        // already-cooled view.
        root = open(0).getWindow().getDecorView();
        assertEquals(cooledText, text(root, R.id.droppedTxt));
        assertEquals(View.VISIBLE, root.findViewById(R.id.afterCoolLay).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mainTempLay).getVisibility());

        // At 121 seconds the two-minute window has passed, so the normal view returns even though
        // onceCooled is still set.
        TestSupport.prefs().edit().putLong("time", System.currentTimeMillis() - 121_000).commit();
        root = open(0).getWindow().getDecorView();
        assertFalse(cooledText.equals(text(root, R.id.droppedTxt)));
        assertEquals(View.GONE, root.findViewById(R.id.afterCoolLay).getVisibility());
    }
}
