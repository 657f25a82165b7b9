/*
 * Wraps the layout given to setContentView(int) in a SwipeBackLayout, stacked over a full-screen
 * ImageView filled with the primary color. Both sit in a RelativeLayout that becomes the real
 * content view. The activity registers itself as the swipe listener and ignores position updates.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Activity whose content is wrapped in a SwipeBackLayout.
 */
public class SwipeBackActivity extends Activity implements
        SwipeBackLayout.SwipeBackListener {
    private SwipeBackLayout swipeBackLayout;
    private ImageView ivShadow;

    @Override
    public void setContentView(int layoutResID) {
        // The container must be installed first because getContainer creates swipeBackLayout. The
        // layout is inflated without a parent, so its root's layout_ attributes are ignored.
        super.setContentView(getContainer());
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        swipeBackLayout.addView(view);
    }

    private View getContainer() {
        RelativeLayout container = new RelativeLayout( this );
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setOnSwipeBackListener(this);
        ivShadow = new ImageView( this );
        ivShadow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added first, so the colored view is drawn beneath the swipe layout.
        container.addView(ivShadow, params);
        container.addView( swipeBackLayout );
        return container;
    }


    /**
     * Sets the edge from which the activity can be swiped back.
     */
    public void setDragEdge(SwipeBackLayout.DragEdge edgeFlag) {
        // swipeBackLayout exists only after setContentView(int) has run; before that, this call
        // hits a null field.
        swipeBackLayout.setDragEdge(edgeFlag);
    }
    
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    public void onViewPositionChanged(float fractionAnchor,
                                      float fractionScreen) {
    }
}
