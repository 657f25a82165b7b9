/*
 * Reuses the ignore-list row and only overrides the size hook, so each row also shows the app's
 * formatted size.
 */
package com.selsalio.coolmaster.coolerapp.cooling.adaptors;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selsalio.coolmaster.coolerapp.cooling.App;
import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import java.util.ArrayList;

/**
 * List adapter of the cool-down screen: the ignore-list row plus each app's size.
 */
public class AppsItemAdapter extends IgnoreListAdaptor {

    public AppsItemAdapter(Context context, int resource, ArrayList<RunningItem> items) {
        super(context, resource, items);
    }

    @Override
    protected void showSize(TextView itemSize, RunningItem item) {
        itemSize.setVisibility(View.VISIBLE);
        // The size is the item's kilobyte field passed to Utils.formatSize, not the APK file's
        // length.
        itemSize.setText(Utils.formatSize(item.getSize()));
        itemSize.setTypeface(App.RobotoRegular);
    }
}
