/*
 * Builds a checklist of running apps that are not on the ignore list yet and saves the checked
 * ones to the ignore-list database. onCreate copies entries from HomeScreen.runningList into
 * addIgnoreArrayList, using HomeScreen.originalArrayList when the running list is empty, and
 * attaches the adapter after a short delay. Each row tap flips that item's check flag and keeps
 * mSelectedPositions in step, and the same handler enables or disables the add button. onClick
 * inserts every selected package and then opens IgnoreListActivity through back(), finishing this
 * screen.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.selsalio.coolmaster.coolerapp.cooling.adaptors.IgnoreListAdaptor;
import com.selsalio.coolmaster.coolerapp.cooling.database.IgnorList_DataBase;
import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

import java.util.ArrayList;

public class AddIgnoreListActivity extends Activity implements View.OnClickListener {

    private ImageView shadowImg;
    /**
     * Apps offered for adding. The ListView positions stored in mSelectedPositions index into this
     * list, so its order must stay fixed while rows are selected.
     */
    public ArrayList<RunningItem> addIgnoreArrayList = new ArrayList<>();
    private RelativeLayout backlay, headlay, bannerAdLay;
    private Button addBtn;
    private TextView title, addAppInstTxt;
    private ListView addIgnoreList;
    /**
     * Delay in milliseconds before onCreate builds and attaches the adapter.
     */
    private static final int INITIAL_DELAY_MILLIS = 100;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    IgnoreListAdaptor rAdaptor;
    private Handler handler = new Handler();
    /**
     * Positions of the checked rows, each held at most once. A position is added when its row
     * becomes checked and removed by value when it is unchecked.
     */
    ArrayList<Integer> mSelectedPositions = new ArrayList<>();
    private InterstitialAd InterstilAds;

    LinearLayout adContainer;
    private RelativeLayout dummyBannerContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();

        setContentView(R.layout.add_ignore_list);
        context = this;

        try {

            title = findViewById(R.id.title);
            addAppInstTxt = findViewById(R.id.addAppInstTxt);
            addIgnoreList = findViewById(R.id.addIgnoreList);

            title.setTypeface(App.RobotoRegular);
            addAppInstTxt.setTypeface(App.RobotoRegular);

            backlay = findViewById(R.id.backlay);
            backlay.setOnClickListener(this);
            addBtn = findViewById(R.id.addBtn);
            addBtn.setOnClickListener(this);

            bannerAdLay = findViewById(R.id.bannerAdLay);
            dummyBannerContainer = findViewById(R.id.dummy_banner_container);
            adContainer =  findViewById(R.id.banner_container);

            // Banner and interstitial loading are tried only with a network connection; without
            // one the banner area is hidden.
            if (Utils.isNetworkConnected(context)) {
                bannerAdLay.setVisibility(View.VISIBLE);
                Utils.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);

                // A new interstitial is requested only when the shared one exists and has not
                // finished loading; if Utils.interstitialAd is null, nothing is requested.
                if (Utils.interstitialAd != null) {
                    if (!Utils.interstitialAd.isAdLoaded()) {
                        InterstilAds = Utils.forLoadInterstitial(context);
                    }
                }
            } else {
                bannerAdLay.setVisibility(View.GONE);
            }

            addIgnoreArrayList.clear();

            // This assigns the reference, not a copy, so afterwards both HomeScreen fields point
            // to the same list.
            if (HomeScreen.runningList.size() == 0) {
                HomeScreen.runningList = HomeScreen.originalArrayList;
            }

            // Offer only the running apps that are not ignored yet
            for (int i = 0; i < HomeScreen.runningList.size(); i++) {
                try {
                    RunningItem item = HomeScreen.runningList.get(i);
                    int isAdded = Utils.contain(IgnoreListActivity.ignoreList, item.getPak());

                    // Only a result of exactly 1 counts as already ignored; any other value lets
                    // the app into the list.
                    if (isAdded != 1) {
                        // The items are the same objects held in HomeScreen's list, so resetting
                        // the flag here clears any check left on them.
                        item.setChk(false);
                        addIgnoreArrayList.add(item);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The adapter is created 100 ms later through the handler. A row tap before then still
            // updates the data, but rAdaptor is still null and the notify call's exception is
            // caught and printed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rAdaptor = new IgnoreListAdaptor(AddIgnoreListActivity.this,
                            R.layout.running_item, addIgnoreArrayList);
                    addIgnoreList.setAdapter(rAdaptor);
                }
            }, INITIAL_DELAY_MILLIS);

            addIgnoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    try {
                        if (addIgnoreArrayList.get(position).isChk()) {
                            addIgnoreArrayList.get(position).setChk(false);
                        } else {
                            addIgnoreArrayList.get(position).setChk(true);
                        }

                        // The selection follows the new flag. For example, tapping row 3 twice
                        // adds 3 and then removes it; the Integer cast makes remove work by value,
                        // not by index.
                        if (addIgnoreArrayList.get(position).isChk()) {
                            mSelectedPositions.add(position);
                        } else {
                            mSelectedPositions.remove((Integer) position);
                        }

                        // The add button is enabled only while at least one row is selected.
                        if (mSelectedPositions.size() == 0) {
                            addBtn.setEnabled(false);
                            addBtn.setBackgroundColor(getResources().getColor(R.color.disable));
                        } else {
                            addBtn.setEnabled(true);
                            addBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    rAdaptor.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            headlay = findViewById(R.id.header);
            shadowImg = findViewById(R.id.shadowimg);

            // From Lollipop on, the header shadow comes from elevation; older versions show the
            // shadow image instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                headlay.setElevation(10);
            } else {
                shadowImg.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any failure during setup is only logged, so the screen may be left partly set up.
            Log.e("Exception", "RunningApps: " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.backlay:
                back();
                break;

            case R.id.addBtn:
                try {
                    // Each stored position is mapped back to its item. The item is unchecked and
                    // its package is inserted through a new database helper on each pass.
                    for (int i = 0; i < mSelectedPositions.size(); i++) {
                        RunningItem item = addIgnoreArrayList.get(mSelectedPositions.get(i));
                        item.setChk(false);
                        IgnorList_DataBase db = new IgnorList_DataBase(context);
                        db.insertPak(item.getPak());
                    }
                    // Runs only after every insert has succeeded; an exception skips navigation
                    // and leaves the screen open.
                    back();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        try {
            resume();
        } catch (Exception e) {
            Log.e("Exception", "RunningApps onResume: " + e.getMessage());
        }
    }

    public void resume() {
    }

    /**
     * Opens IgnoreListActivity with a slide-right transition and then finishes this screen,
     * instead of only finishing it.
     */
    public void back() {
        startActivity(new Intent(context, IgnoreListActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // back() has already started IgnoreListActivity and called finish() before the default
        // back handling runs.
        back();
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //gesture
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Only the single-tap result of this detector gates onClick in onInterceptTouchEvent.
         */
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        /**
         * Finds the child view under the touch point and reports it with its position when the
         * detector sees a single tap. Returning false lets the RecyclerView go on handling the
         * event.
         */
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            try {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                    clickListener.onClick(child, rv.getChildPosition(child));
                }
            } catch (Exception e1) {
                Log.e("Exception", "RunningApps onInterceptTouchEvent: " + e1.getMessage());
            }
            return false;
        }

        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * The detector returns true only on single tap-up. Long presses are reported directly to
         * onLongClick from the gesture callback, not through onInterceptTouchEvent.
         */
        public RecyclerTouchListener(Context context,
                                     final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            View child = recyclerView.findChildViewUnder(e.getX(),
                                    e.getY());
                            if (child != null && clickListener != null) {
                                clickListener.onLongClick(child,
                                        recyclerView.getChildPosition(child));
                            }
                        }
                    });
        }

    }

    /**
     * Callbacks that RecyclerTouchListener uses to report the touched child view and its position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

}
