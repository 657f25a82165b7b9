/*
 * Fills list rows from RunningItem objects, reusing recycled rows and setting icon, label, check
 * state and size on each. Every row is rebound from the item, so a recycled row keeps nothing from
 * its previous item. showSize is the hook subclasses override; here it hides the size text.
 */
package com.selsalio.coolmaster.coolerapp.cooling.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalio.coolmaster.coolerapp.cooling.App;
import com.selsalio.coolmaster.coolerapp.cooling.R;
import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;

import java.util.ArrayList;

/**
 * List adapter of the ignore-list screens: each row shows the app's icon, label and a check box
 * with its check state. The check box takes no touches; the list's item click toggles the item.
 */
public class IgnoreListAdaptor extends ArrayAdapter<RunningItem> {

    /**
     * Kept here because getView inflates the row layout itself, which needs the layout id again.
     */
    private final int resource;

    public IgnoreListAdaptor(Context context, int resource, ArrayList<RunningItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as it is; every field below is set again, so nothing stale
        // stays visible.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        RunningItem item = getItem(position);

        ImageView itemIcon = row.findViewById(R.id.itemIcon);
        TextView itemLabel = row.findViewById(R.id.itemLabel);
        // Every row layout passed in must contain this view, since showSize is handed it even when
        // it only hides it.
        TextView itemSize = row.findViewById(R.id.itemSize);
        CheckBox itemCheck = row.findViewById(R.id.itemCheck);

        // Items without an icon show the launcher icon.
        if (item.getIcon() != null) {
            itemIcon.setImageDrawable(item.getIcon());
        } else {
            itemIcon.setImageResource(R.drawable.ic_launcher);
        }
        itemLabel.setText(item.getLabel());
        itemLabel.setTypeface(App.RobotoRegular);
        // The check box shows the item's state and is set on every bind; the state itself is
        // toggled through the list's item click.
        itemCheck.setChecked(item.isChk());
        // Called last, so a subclass can change the size view after the common fields are set.
        showSize(itemSize, item);
        return row;
    }

    /**
     * The ignore list shows no size.
     */
    protected void showSize(TextView itemSize, RunningItem item) {
        itemSize.setVisibility(View.GONE);
    }
}
