/*
 * Saves the application Context in a static field during onCreate, so code that has no Context of
 * its own can reach it through getContext. Until onCreate has run, getContext returns null.
 */
package com.garvotec.edumobil;

import android.app.Application;
import android.content.Context;

public class CustomApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
