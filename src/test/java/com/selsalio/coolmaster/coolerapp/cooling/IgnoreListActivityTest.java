/*
 * Checks the ignore-list screen against packages registered with Robolectric's package manager and
 * stored in IgnorList_DataBase. The screen shows each stored package's label and icon, removes the
 * rows that are ticked, and shows an empty-list text when nothing is stored. The rows are read by
 * asking the adapter for fresh views, and the database is read again after removal to confirm the
 * stored list changed as well as the displayed one.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalio.coolmaster.coolerapp.cooling.database.IgnorList_DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.app;
import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.idle;
import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IgnoreListActivityTest {

    /** Installs the package with its label and an icon (Robolectric has none by default). */
    static void install(String pak, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pak;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pak;
        info.applicationInfo.nonLocalizedLabel = label;
        // Both the package and its icon are registered with the shadow package manager, so the
        // screen can resolve a label and an icon for it.
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).setApplicationIcon(pak, new ColorDrawable(Color.GRAY));
    }

    private static String label(ListView list, int position) {
        // Passing null as convertView makes the adapter build a new row, so the label read
        // reflects only that position's data.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.itemLabel)).getText().toString();
    }

    @Test
    public void showsStoredAppsAndRemovesTickedOnes() {
        install("com.test.alpha", "Alpha");
        install("com.test.beta", "Beta");
        install("com.test.gamma", "Gamma");
        Drawable alphaIcon = new ColorDrawable(Color.RED);
        // This replaces the gray icon with a known object, so the adapter can be shown to use the
        // package manager's drawable instance as it is.
        shadowOf(app().getPackageManager()).setApplicationIcon("com.test.alpha", alphaIcon);
        IgnorList_DataBase db = new IgnorList_DataBase(app());
        db.insertPak("com.test.alpha");
        db.insertPak("com.test.beta");
        db.insertPak("com.test.gamma");

        IgnoreListActivity activity = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
        // Loading the list happens after creation, so 200 ms of looper time is advanced before the
        // adapter is read.
        idle(200);
        ListView list = activity.findViewById(R.id.ignoreList);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Alpha", label(list, 0));
        assertEquals("Gamma", label(list, 2));
        View row = list.getAdapter().getView(0, null, list);
        assertSame(alphaIcon, ((ImageView) row.findViewById(R.id.itemIcon)).getDrawable());
        // With rows present, the empty-list text must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyListTxt).getVisibility());

        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        // Rows 0 and 2 (Alpha and Gamma) are ticked and then removed together in one press.
        activity.findViewById(R.id.removeBtn).performClick();

        // The database keeps only the unticked package, so removal is written to storage, not just
        // taken out of the view.
        assertEquals(Arrays.asList("com.test.beta"), db.getPakgListpkg());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Beta", label(list, 0));
    }

    @Test
    public void uninstalledAppTakesNoOtherAppsLabel() {
        install("com.test.alpha", "Alpha");
        IgnorList_DataBase db = new IgnorList_DataBase(app());
        db.insertPak("com.test.alpha");
        // "com.test.gone" is stored but never installed, so no label can be found for it.
        db.insertPak("com.test.gone");

        IgnoreListActivity activity = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
        idle(200);
        ListView list = activity.findViewById(R.id.ignoreList);
        assertEquals("Alpha", label(list, 0));
        // The missing package must show an empty label rather than reuse Alpha's from the row
        // before it.
        assertEquals("", label(list, 1));
    }

    @Test
    public void emptyListShowsTextAndLeadsToAddAndSettings() {
        IgnoreListActivity activity = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyListTxt).getVisibility());
        // With an empty list, the remove button is hidden and the empty-list text is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.removeBtn).getVisibility());

        activity.findViewById(R.id.addingLay).performClick();
        assertEquals(AddIgnoreListActivity.class.getName(), nextStarted());

        Robolectric.buildActivity(IgnoreListActivity.class).setup().get().onBackPressed();
        // A fresh screen is used for the back press, so the activity started by the add click does
        // not affect it.
        assertEquals(SettingActivity.class.getName(), nextStarted());
    }
}
