package com.selsalio.coolmaster.coolerapp.cooling.utils;

import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;

import java.util.Comparator;

public class ItemSizeCompare implements Comparator<RunningItem> {


    /**
     * Orders by getS descending: for 5 and 3 it returns -1, so 5 sorts first.
     */
    @Override
    public int compare(RunningItem left, RunningItem right) {
        if(left.getS() == right.getS()){
            return 0;

        }else if(left.getS() < right.getS()){
            return 1;
        }else {
            return -1;
        }
    }
}
