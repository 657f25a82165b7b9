/*
 * Robolectric test of adding apps to the ignore list. The scan result in HomeScreen.runningList is
 * offered minus packages already stored in the ignore database. Ticking a row and pressing add
 * stores that package, then returns to IgnoreListActivity. The add screen is opened through the
 * intent the ignore list itself starts, so the test follows the app's real route.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalio.coolmaster.coolerapp.cooling.database.IgnorList_DataBase;
import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.app;
import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.idle;
import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddIgnoreListActivityTest {

    /**
     * Every scanned item comes in already ticked. The test still shows only the clicked row gets
     * stored, so the add screen does not carry the scan's ticks over.
     */
    private static RunningItem scanned(String pak, String label) {
        RunningItem item = new RunningItem();
        item.setPak(pak);
        item.setLabel(label);
        item.setChk(true);
        return item;
    }

    @Before
    public void setUp() {
        // The scan's result, which the add screen offers.
        HomeScreen.runningList = new ArrayList<>(Arrays.asList(scanned("com.test.alpha", "Alpha"),
                scanned("com.test.beta", "Beta"), scanned("com.test.gamma", "Gamma")));
        HomeScreen.originalArrayList = new ArrayList<>();
    }

    @Test
    public void offersScannedAppsNotIgnoredAndAddsTickedOnes() {
        // Alpha is installed on the shadow package manager and stored as ignored before either
        // screen opens, so the add screen must leave it out.
        IgnoreListActivityTest.install("com.test.alpha", "Alpha");
        IgnorList_DataBase db = new IgnorList_DataBase(app());
        db.insertPak("com.test.alpha");
        Robolectric.buildActivity(IgnoreListActivity.class).setup().get()
                .findViewById(R.id.addingLay).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();

        AddIgnoreListActivity activity = Robolectric.buildActivity(AddIgnoreListActivity.class, next).setup().get();
        // Gives the add screen's list loading time to post its rows.
        idle(200);
        ListView list = activity.findViewById(R.id.addIgnoreList);
        // Three scanned apps minus the ignored alpha leaves beta at index 0 and gamma at index 1.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Gamma", ((TextView) row.findViewById(R.id.itemLabel)).getText().toString());

        shadowOf(list).performItemClick(1);
        activity.findViewById(R.id.addBtn).performClick();

        // Stored packages come back in insertion order: the earlier alpha, then gamma. Beta was
        // never clicked and stays out.
        assertEquals(Arrays.asList("com.test.alpha", "com.test.gamma"), db.getPakgListpkg());
        assertEquals(IgnoreListActivity.class.getName(), nextStarted());
    }
}
