/*
 * Shows the packages stored in IgnorList_DataBase as a checkable list, with each package's icon
 * and label looked up from the PackageManager, and lets the user delete the checked entries.
 * onCreate loads the rows into the static ignoreList, fills in icon and label for each package
 * still installed, and attaches IgnoreListAdaptor after a short delay. A tap on a row toggles its
 * check flag and records or drops its position in mSelectedPositions, which in turn enables or
 * disables removeBtn. A tap on removeBtn deletes the selected packages from the database and from
 * ignoreList, resets the selection and refreshes the adaptor. showEmptyText is called after each
 * load or removal so that the empty message and the remove button match the list size.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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

public class IgnoreListActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so it outlives any one instance. onCreate empties it and then swaps in the list
     * returned by the database, and the adaptor is built on that same object, so removals made in
     * onClick appear after notifyDataSetChanged.
     */
    public static ArrayList<RunningItem> ignoreList = new ArrayList<>();
    LinearLayout adContainer;
    Context context;
    private ListView appsListView;
    private RelativeLayout backlay;
    private RelativeLayout addingLay;
    private Button removeBtn;
    /**
     * Holds the items picked for removal so they can be taken out of ignoreList by object once
     * every selected position has been read.
     */
    private ArrayList<RunningItem> removeList = new ArrayList<>();
    private TextView emptyText;
    ApplicationInfo app;
    private RelativeLayout dummyBannerContainer;
    private ImageView shadowImg;
    /**
     * Delay in milliseconds before the adaptor is attached in onCreate.
     */
    private static final int INITIAL_DELAY_MILLIS = 100;
    Drawable icon;
    private TextView title;
    private RelativeLayout headlay;
    IgnoreListAdaptor rAdaptor;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and its delayed adaptor setup runs on the UI thread.
     */
    private Handler handler = new Handler();
    private RelativeLayout bannerAdLay;
    /**
     * Positions of the checked rows, as indexes into ignoreList at the moment they were tapped;
     * the list is cleared after each removal so the stored indexes never refer to a list that has
     * since shrunk.
     */
    ArrayList<Integer> mSelectedPositions = new ArrayList<>();
    private InterstitialAd InterstilAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        setContentView(R.layout.activity_ignore_list);
        context = this;
        try {
            emptyText = findViewById(R.id.emptyListTxt);
            title = findViewById(R.id.title);
            appsListView = findViewById(R.id.ignoreList);
            title.setTypeface(App.RobotoRegular);
            emptyText.setTypeface(App.RobotoRegular);
            backlay = findViewById(R.id.backlay);
            backlay.setOnClickListener(this);
            addingLay = findViewById(R.id.addingLay);
            addingLay.setOnClickListener(this);
            removeBtn = findViewById(R.id.removeBtn);
            removeBtn.setOnClickListener(this);

            bannerAdLay = findViewById(R.id.bannerAdLay);
            dummyBannerContainer = findViewById(R.id.dummy_banner_container);
            adContainer = findViewById(R.id.banner_container);
            // Ads are shown only while a network is available; without one, the banner area is
            // hidden entirely.
            if (Utils.isNetworkConnected(context)) {
                bannerAdLay.setVisibility(View.VISIBLE);
                Utils.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
                // For Pre Load Facebook Interstitial Ad
                if (Utils.interstitialAd != null && !Utils.interstitialAd.isAdLoaded()) {
                    InterstilAds = Utils.forLoadInterstitial(context);
                }
            } else {
                bannerAdLay.setVisibility(View.GONE);
            }

            ignoreList.clear();
            IgnorList_DataBase dataBase = new IgnorList_DataBase(context);
            ignoreList = dataBase.getPakgList();
            for (int i = 0; i < ignoreList.size(); i++) {
                try {
                    try {
                        // The icon lookup comes first, so a package that is no longer installed
                        // throws here and skips to the next entry with neither icon nor label set.
                        icon = getPackageManager().getApplicationIcon(ignoreList.get(i).getPak());
                        ignoreList.get(i).setIcon(icon);
                        app = context.getPackageManager().getApplicationInfo(ignoreList.get(i).getPak(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // An uninstalled app keeps no label, not the previous entry's.
                        continue;
                    }
                    final CharSequence label = getPackageManager().getApplicationLabel(app);
                    ignoreList.get(i).setLabel(label);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Shows the empty message and hides removeBtn when the database returned no rows.
            showEmptyText();

            // Until this runs, 100 ms later, the ListView has no adaptor and rAdaptor is null.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rAdaptor = new IgnoreListAdaptor(IgnoreListActivity.this,
                            R.layout.running_item, ignoreList);
                    appsListView.setAdapter(rAdaptor);

                }
            }, INITIAL_DELAY_MILLIS);

            appsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {

                        // Flips the row's check flag; the next block then reads the new value to
                        // decide whether the position joins or leaves the selection.
                        if (ignoreList.get(position).isChk()) {
                            ignoreList.get(position).setChk(false);
                        } else {
                            ignoreList.get(position).setChk(true);
                        }

                        if (ignoreList.get(position).isChk()) {
                            mSelectedPositions.add(position);
                        } else {
                            // Integer.valueOf selects remove(Object), which removes the value
                            // rather than the element at that index. With [0, 3] selected,
                            // unchecking row 3 leaves [0] instead of throwing for index 3.
                            mSelectedPositions.remove(Integer.valueOf(position));
                        }

                        // removeBtn is enabled only while at least one row is checked, and its
                        // colour follows that state.
                        if (mSelectedPositions.size() == 0) {
                            removeBtn.setEnabled(false);
                            removeBtn.setBackgroundColor(getResources().getColor(R.color.disable));
                        } else {
                            removeBtn.setEnabled(true);
                            removeBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Redraws the rows so the toggled check state becomes visible.
                                    rAdaptor.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            headlay = findViewById(R.id.header);
            shadowImg = findViewById(R.id.shadowimg);
            // Elevation exists from API 21; on older devices the shadow image is shown instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                headlay.setElevation(10);
            } else {
                shadowImg.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            // Any failure during setup is only logged, and the setup steps after the failing one
            // are skipped.
            Log.e("Exception", "RunningApps: " + e.getMessage());
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backlay:
                back();
                break;
            case R.id.addingLay:
                // This activity finishes after starting AddIgnoreListActivity, so it is not left
                // in the back stack.
                startActivity(new Intent(context, AddIgnoreListActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();

                break;

            case R.id.removeBtn:

                try {

                    // The first pass reads items by their stored positions while ignoreList is
                    // still unchanged. Removing by index here would shift later rows: with
                    // positions [1, 3] in a four-row list, removing index 1 first would leave
                    // index 3 out of range.
                    for (int i = 0; i < mSelectedPositions.size(); i++) {
                        try {
                            IgnorList_DataBase dataBase = new IgnorList_DataBase(context);
                            // The database row is deleted by package name, so it goes regardless
                            // of the item's position in the list.
                            dataBase.deletePak(ignoreList.get(mSelectedPositions.get(i)).getPak());
                            RunningItem item = ignoreList.get(mSelectedPositions.get(i));
                            removeList.add(item);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The second pass removes each collected item by object, so the order of
                    // removal and the shifting indexes do not matter.
                    for (int i = 0; i < removeList.size(); i++) {
                        try {
                            ignoreList.remove(removeList.get(i));
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // After removal, the empty state is rechecked and the selection is reset,
                    // which leaves removeBtn disabled until a new row is checked.
                    showEmptyText();
                    mSelectedPositions.clear();
                    removeBtn.setEnabled(false);
                    removeBtn.setBackgroundColor(getResources().getColor(R.color.disable));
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

                } catch (Exception e) {
                    Log.e("Exception", "RunningApps coolDownButton: " + e.getMessage());
                }
                break;
        }

    }

    /**
     * Keeps the empty message and removeBtn in step with the list size: any row hides the message
     * and shows the button, and zero rows do the opposite.
     */
    public void showEmptyText() {

        if (ignoreList.size() > 0) {
            emptyText.setVisibility(View.GONE);
            removeBtn.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            removeBtn.setVisibility(View.GONE);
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

    /**
     * Called from onResume inside a try block; its body is empty, so returning to this screen does
     * not reload ignoreList.
     */
    public void resume() {

    }

    /**
     * Turns touches on a RecyclerView into ClickListener callbacks. A single tap reports onClick
     * and a long press reports onLongClick, each with the view under the touch point and its child
     * position.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the up
                    // event of a tap, which is the condition onInterceptTouchEvent checks before
                    // calling onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // Nothing is reported when the press lands outside every child or when no
                        // listener was given.
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));

                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            try {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                    clickListener.onClick(child, rv.getChildPosition(child));

                }
            } catch (Exception e1) {
                Log.e("Exception", "RunningApps onInterceptTouchEvent: " + e1.getMessage());
            }
            // Always returns false, so the touch is never taken away from the RecyclerView and its
            // children.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callback used by RecyclerTouchListener; position is the child position of the view that was
     * touched.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Returns to SettingActivity with a slide-right animation and finishes this screen.
     */
    public void back() {
        startActivity(new Intent(context, SettingActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public void onBackPressed() {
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
}
