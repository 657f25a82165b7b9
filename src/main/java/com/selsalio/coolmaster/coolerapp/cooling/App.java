/*
 * Creates the three Roboto typefaces once at application start and keeps them in static fields,
 * which every screen reads when it sets fonts on its texts.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Application class. Holds the Roboto typefaces that every screen sets on its texts; Roboto is the
 * system sans-serif, so no font file is needed.
 */
public class App extends Application {

    public static Typeface RobotoRegular;
    public static Typeface RobotoBold;
    public static Typeface RobotoLight;

    @Override
    public void onCreate() {
        super.onCreate();
        // The fields are null until this runs, so a screen must not read them before the
        // Application has been created.
        RobotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        RobotoBold = Typeface.create("sans-serif", Typeface.BOLD);
        RobotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
