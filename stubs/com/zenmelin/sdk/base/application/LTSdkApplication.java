/*
 * Stand-in for the framework's application delegate (com.zenmelin.sdk). The channel's Application
 * creates it by name and reaches setApplication and attachBaseContext with getMethod, so both are
 * public; it logs each lifecycle call that reaches it under the tag "LTSdkApplication".
 */
package com.zenmelin.sdk.base.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zenmelin.sdk.utils.Log.Logs;

public class LTSdkApplication extends Application {

    private static final String TAG = "LTSdkApplication";

    private Application mApplication;

    public void setApplication(Application application) {
        mApplication = application;
        Logs.i(TAG, "setApplication " + application.getClass().getName());
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Logs.i(TAG, "attachBaseContext " + base.getClass().getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.i(TAG, "onCreate, application " + mApplication.getClass().getName());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logs.i(TAG, "onTerminate");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logs.i(TAG, "onConfigurationChanged " + newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logs.i(TAG, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logs.i(TAG, "onTrimMemory " + level);
    }
}
