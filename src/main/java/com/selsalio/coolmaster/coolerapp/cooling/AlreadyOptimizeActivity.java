/*
 * Shows the screen reached when no new cooling is needed: a tick card flips in, three text lines
 * and a bottom layout fade in one after another, and a banner ad area appears only when a network
 * is connected. onCreate sets up two chained flip animations and queues staggered steps on one
 * main-thread Handler, all timed from when they are posted. The stored "time" preference is read
 * once in onCreate, and done() uses it to choose whether the Done button leads to GraphActivity or
 * to CoolingTipsActivity. The Exit button and the back key both open a custom exit dialog whose
 * buttons rate the app, open a store page, or close this activity.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.selsalio.coolmaster.coolerapp.cooling.utils.Utils;

/**
 * Listens to its own flip animations, but after onCreate returns only toMidAnimation still reports
 * to it.
 */
public class AlreadyOptimizeActivity extends Activity implements Animation.AnimationListener {

    /**
     * Flipped only when onAnimationEnd gets an animation other than the two flip halves.
     */
    boolean isBackOfCardShowing = true;
    private LinearLayout BottomLay;
    LinearLayout adContainer;
    private ImageView welcomeImage, tickImage;
    private Animation toMidAnimation, fromMidAnimation, fadeIn;
    private Button doneBtn, exitBtn;
    private TextView optimizeTxt, alreadyOpt, killed_app, optimise_app;
    private int checkBack;
    RelativeLayout TickInnerLay;
    /**
     * Created on the main thread along with the activity, so every runnable posted below runs on
     * the UI thread. Each delay counts from the moment its runnable is posted.
     */
    Handler handler = new Handler();
    RelativeLayout notnowBtn, moreAppbtn, ratelay, bannerAdLay;
    long currentTime;
    /**
     * coolTime is the last saved cooling time in epoch milliseconds, or 0 if none was saved.
     * elapsed is the gap from that time to onCreate.
     */
    long coolTime, elapsed;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    private InterstitialAd InterstilAds;
    AnimationDrawable loadAnimation;
    private TextView tit, bodytxt, moreapps, minimize, exit;
    private ImageView rateStarImage;
    RelativeLayout dummyBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.already_optmize_lay);
        context = this;

        bannerAdLay = findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);


        adContainer = findViewById(R.id.banner_container);
        // With no connection the ad strip is set to GONE, so it takes no space. An interstitial is
        // requested again only when a shared one exists but has not loaded.
        if (Utils.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utils.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
            if (Utils.interstitialAd != null && !Utils.interstitialAd.isAdLoaded()) {
                InterstilAds = Utils.forLoadInterstitial(context);

            }
        } else {
            bannerAdLay.setVisibility(View.GONE);
        }

        BottomLay = findViewById(R.id.BottomLay);
        doneBtn = findViewById(R.id.okButton);
        exitBtn = findViewById(R.id.exitBtn);
        tickImage = findViewById(R.id.tickImage);
        TickInnerLay = findViewById(R.id.TickInnerLay);
        optimise_app = findViewById(R.id.optimise_app);
        alreadyOpt = findViewById(R.id.alreadyOpt);
        killed_app = findViewById(R.id.killed_app);
        alreadyOpt.setTypeface(App.RobotoRegular);
        killed_app.setTypeface(App.RobotoRegular);
        optimise_app.setTypeface(App.RobotoRegular);
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        // The default of 0 makes elapsed equal the whole clock value when no cooling was ever
        // stored, which sends done() to the tips branch.
        coolTime = pref.getLong("time", 0);
        currentTime = System.currentTimeMillis();
        // Time elapsed since the last cooling run
        elapsed = currentTime - coolTime;
        welcomeImage = findViewById(R.id.welcomeImage);
        toMidAnimation = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        toMidAnimation.setAnimationListener(this);

        fromMidAnimation = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        fromMidAnimation.setAnimationListener(this);

        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        // Starts the first half of the flip 500 ms after onCreate. Its end, handled in
        // onAnimationEnd, starts the second half.
        handler.postDelayed(new Runnable() {
            public void run() {
                TickInnerLay.setAnimation(toMidAnimation);
                TickInnerLay.startAnimation(toMidAnimation);
            }
        }, 500);

        // This replaces the activity, which was set as fromMidAnimation's listener above. From
        // here on fromMidAnimation's end is handled in this block, not in onAnimationEnd.
        fromMidAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The welcome image background must be an AnimationDrawable, or this cast throws.
                // The restart flag in setVisible rewinds it to its first frame, so start() plays
                // it from the beginning.
                AnimationDrawable frameAnimation = (AnimationDrawable) welcomeImage.getBackground();
                frameAnimation.setVisible(false, true);
                frameAnimation.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes any fade still attached before the slide-out is set. setAnimation only
                // schedules the slide for the next draw, and done() is posted 500 ms later so the
                // slide can play before the screen changes.
                BottomLay.clearAnimation();
                Animation a = AnimationUtils.loadAnimation(context, R.anim.bottomtop_reverse);
                BottomLay.setAnimation(a);

                handler.postDelayed(new Runnable() {
                    public void run() {
                        done();
                    }
                }, 500);

            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomLay.clearAnimation();
                Animation a = AnimationUtils.loadAnimation(context, R.anim.bottomtop_reverse);
                BottomLay.setAnimation(a);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The activity may begin finishing during the 500 ms wait. In that case
                        // the dialog is not opened, since it would attach to a window that is
                        // going away.
                        if (!isFinishing()) {
                            exitDialog();
                        }
                    }
                }, 500);

            }
        });
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // A new Animation is loaded for each view, so each fade keeps its own start
                    // time instead of sharing one instance with the earlier fades. Reveal order:
                    // this message at 2.5 s, the killed-app line at 3 s, the optimise line at 3.5
                    // s, and the bottom layout at 4 s.
                    fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    // The view is made visible first, because a scheduled animation only plays
                    // when the view is drawn.
                    alreadyOpt.setVisibility(View.VISIBLE);

                    alreadyOpt.setAnimation(fadeIn);
                } catch (Exception e) {
                    Log.e("AlreadyOptimzed", "" + e.getMessage());

                }
            }
        }, 2500);


        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    killed_app.setVisibility(View.VISIBLE);
                    killed_app.setAnimation(fadeIn);
                } catch (Exception e) {
                    Log.e("AlreadyOptimzed", "" + e.getMessage());

                }
            }
        }, 3000);

        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    optimise_app.setVisibility(View.VISIBLE);
                    optimise_app.setAnimation(fadeIn);
                } catch (Exception e) {
                    Log.e("AlreadyOptimzed", "" + e.getMessage());

                }
            }
        }, 3500);

        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    // The bottom layout appears last, after all three text lines are showing.
                    BottomLay.setVisibility(View.VISIBLE);
                    BottomLay.setAnimation(fadeIn);
                } catch (Exception e) {
                    Log.e("AlreadyOptimzed", "" + e.getMessage());

                }
            }
        }, 4000);

    }

    public void done() {

        // done() is called from the main-thread handler, so runOnUiThread runs the block at once.
        // It also keeps done() usable if it is ever called from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The threshold is 110000 ms, which is 110 s. Example: if cooling ran 60 s
                    // ago, elapsed is 60000 and the user goes to GraphActivity. If no cooling was
                    // ever saved, coolTime is 0, elapsed is the full clock value, and the user
                    // goes to the tips.
                    if (elapsed < 110000) {
                        startActivity(new Intent(context, GraphActivity.class));
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        finish();
                    } else {

                        // commit() writes synchronously, so "layout" is already stored as 1 when
                        // CoolingTipsActivity is started.
                        editor.putInt("layout", 1);
                        editor.commit();
                        startActivity(new Intent(context, CoolingTipsActivity.class));
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    }

                    // Both branches close this screen after starting the next one.
                    finish();
                } catch (Exception e) {
                    Log.e("AlreadyOptimzed", "" + e.getMessage());
                }
            }
        });


    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // to_middle followed by from_middle gives the flip. Only toMidAnimation still reports here,
        // and it chains into fromMidAnimation.
        if (animation == toMidAnimation) {
            // Detaches the finished to_middle animation so that from_middle takes its place on the
            // same layout.
            TickInnerLay.clearAnimation();
            TickInnerLay.setAnimation(fromMidAnimation);
            TickInnerLay.startAnimation(fromMidAnimation);
        } else if (animation == fromMidAnimation) {

        } else {
            isBackOfCardShowing = !isBackOfCardShowing;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void exitDialog() {
        // A new dialog is built on every call. The view fields below are overwritten each time, so
        // they point at the newest dialog.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);
        notnowBtn = view.findViewById(R.id.notnowlay);
        rateStarImage = view.findViewById(R.id.rateStarImage);
        ratelay = view.findViewById(R.id.ratelay);
        moreAppbtn = view.findViewById(R.id.freeapplay);
        tit = view.findViewById(R.id.textView3);
        bodytxt = view.findViewById(R.id.textView4);
        moreapps = view.findViewById(R.id.textView5);
        minimize = view.findViewById(R.id.textView7);
        exit = view.findViewById(R.id.textView6);
        // The star image background must be an AnimationDrawable, or this cast throws.
        loadAnimation = (AnimationDrawable) rateStarImage.getBackground();

        // Posted 100 ms later, so the animation starts only after dialog.show() below has
        // returned.
        handler.postDelayed(new Runnable() {
            public void run() {
                loadAnimation.start();
            }
        }, 100);

        tit.setTypeface(App.RobotoBold);
        bodytxt.setTypeface(App.RobotoRegular);
        moreapps.setTypeface(App.RobotoBold);
        minimize.setTypeface(App.RobotoBold);
        exit.setTypeface(App.RobotoBold);


        ratelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rate opens the store listing with any ACTION_VIEW handler and cancels the
                // dialog, but leaves this activity open.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selsalio.coolmaster.coolerapp.cooling"));
                startActivity(intent);
                dialog.cancel();
            }
        });
        notnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not now closes this activity as well as the dialog.
                finish();
                dialog.cancel();
            }
        });
        moreAppbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More apps opens a store page but leaves the dialog showing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio&hl=en_GB"));
                startActivity(intent);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        try {
            if (!isFinishing()) {
                exitDialog();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
