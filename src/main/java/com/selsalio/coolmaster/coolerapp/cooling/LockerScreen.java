/*
 * Shows the locker layout and sets the bottom drag edge, so the content is dragged upward to close
 * the screen.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.os.Bundle;

/**
 * The smart locker: time and date, closed by a swipe up from the bottom edge.
 */
public class LockerScreen extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker_screen);
        setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
    }
}
