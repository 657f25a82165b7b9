/*
 * Orders RunningItem objects by apk size, largest first, as a Comparator given to a sort.
 */
package com.selsalio.coolmaster.coolerapp.cooling.utils;

import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;

import java.util.Comparator;

public class ItemSizeCompare implements Comparator<RunningItem> {


    /**
     * Orders by getApkSize descending: for 5 and 3 it returns -1, so 5 sorts first.
     */
    @Override
    public int compare(RunningItem left, RunningItem right) {
        if(left.getApkSize() == right.getApkSize()){
            // Equal sizes count as ties, so a stable sort keeps them in their existing order.
            return 0;

        }else if(left.getApkSize() < right.getApkSize()){
            return 1;
        }else {
            return -1;
        }
    }
}
