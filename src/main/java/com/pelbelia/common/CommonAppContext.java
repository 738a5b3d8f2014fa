package com.pelbelia.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

/**
 * The application. Holds the app-wide context and a main-thread handler.
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;
    private static Handler sMainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    public static CommonAppContext getInstance() {
        return sInstance;
    }

    public int getResourceColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
