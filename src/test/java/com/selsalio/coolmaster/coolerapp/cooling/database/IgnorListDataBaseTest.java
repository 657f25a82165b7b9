/*
 * Runs the ignore-list database helper under Robolectric: insertPak adds a package row and returns
 * its id, and getPakgList and getPakgListpkg read rows back in insert order. The tests check that
 * deleting by package removes every row of that package and returns the count, while deleting by
 * id removes only one row. Duplicate packages are allowed.
 */
package com.selsalio.coolmaster.coolerapp.cooling.database;

import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IgnorListDataBaseTest {

    /**
     * JUnit makes a new instance for each test, so every test opens its own helper and expects an
     * empty table at the start.
     */
    private final IgnorList_DataBase db = new IgnorList_DataBase(RuntimeEnvironment.getApplication());

    @Test
    public void insertsListsAndDeletesByPackageOrId() {
        long alpha = db.insertPak("com.test.alpha");
        long beta = db.insertPak("com.test.beta");

        // Rows come back in insert order, and each pid equals the id insertPak returned.
        ArrayList<RunningItem> rows = db.getPakgList();
        assertEquals(2, rows.size());
        assertEquals("com.test.alpha", rows.get(0).getPak());
        assertEquals(alpha, rows.get(0).getPid());
        assertEquals(beta, rows.get(1).getPid());
        assertEquals(Arrays.asList("com.test.alpha", "com.test.beta"), db.getPakgListpkg());

        assertEquals(1, db.deletePak("com.test.alpha"));
        assertEquals(Collections.singletonList("com.test.beta"), db.getPakgListpkg());
        // The row id is cast to int for the id overload, which returns the number of rows deleted.
        assertEquals(1, db.deletePak((int) beta));
        assertEquals(0, db.getPakgList().size());
    }

    @Test
    public void duplicatesAndDeletes() {
        long first = db.insertPak("com.test.twice");
        // The same package inserted twice gives two rows with different ids.
        long second = db.insertPak("com.test.twice");
        db.insertPak("com.test.other");
        assertEquals(3, db.getPakgListpkg().size());

        // By id: that row only, its duplicate stays.
        assertEquals(1, db.deletePak((int) first));
        assertEquals(Arrays.asList("com.test.twice", "com.test.other"), db.getPakgListpkg());
        // The remaining duplicate is the second insert, now first in the list.
        assertEquals(second, db.getPakgList().get(0).getPid());

        // By package: every row of it, and the count.
        db.insertPak("com.test.twice");
        assertEquals(2, db.deletePak("com.test.twice"));
        assertEquals(Collections.singletonList("com.test.other"), db.getPakgListpkg());
        // A package with no rows deletes nothing and returns 0.
        assertEquals(0, db.deletePak("com.test.missing"));
    }
}
