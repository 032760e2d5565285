/*
 * Android Application entry point that installs MultiDex, builds a delegate Application by
 * reflection from the class named in Application_Name, forwards its own lifecycle callbacks to
 * that delegate, and starts the Mi game SDK. attachBaseContext must run first. It creates the
 * delegate and calls the delegate's setApplication with this object, so onCreate and the later
 * callbacks find mBaseApplication set. If the delegate cannot be created, each forward is skipped
 * by a null check and only the static attachBaseContext logging stub runs. onCreate ends with
 * Init, which reads appId and appKey from manifest meta-data and passes them to
 * MiCommplatform.Init.
 */
package com.zenmelin.android.channels.Info;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.zenmelin.sdk.utils.Log.Logs;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.lang.reflect.Method;

public class LTBase_Channels_Application extends Application {

    private final static String Application_Name = "com.zenmelin.sdk.base.application.LTSdkApplication";

    /**
     * Delegate built once in attachBaseContext. It stays null when Class.forName or instantiation
     * fails, which is why each lifecycle override checks it before forwarding.
     */
    private Application mBaseApplication;
    private String App_ID;
    @Override
    public void onCreate() {
        super.onCreate();

        Logs.i("LTBaseSDKLog", "LTBase_Channels_Application, onCreate");

        if(mBaseApplication!=null){
            mBaseApplication.onCreate();
        }

        Init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Installed before anything else so classes in secondary dex files can be loaded,
        // including the delegate class looked up just below.
        MultiDex.install(base);
        super.attachBaseContext(base);

        Logs.i("LTBaseSDKLog", "LTBase_Channels_Application, attachBaseContext");

        if(mBaseApplication== null){
            // Instantiates the class with its no-argument constructor and calls its public
            // setApplication(Application) with this object. Returns null only when loading or
            // instantiation fails.
            mBaseApplication = (Application) init_Application(Application_Name, "setApplication", new Class[]{Application.class},
                    this);
        }

        if(mBaseApplication!=null){
            // Passes this object, not base, as the Context. getMethod finds public methods only,
            // so this call reaches the delegate only if its class exposes a public
            // attachBaseContext(Context); otherwise the exception is caught and logged inside
            // Application_invoke.
            Application_invoke(mBaseApplication, Application_Name, "attachBaseContext", new Class[]{Context.class}, this);
        }else {
            attachBaseContext(this, base);
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        if(mBaseApplication!=null){
            mBaseApplication.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(mBaseApplication!=null){
            mBaseApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if(mBaseApplication!=null){
            mBaseApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if(mBaseApplication!=null){
            mBaseApplication.onTrimMemory(level);
        }
    }

    private String App_Key;
    public void Init(Application application){
        Logs.i("LTBaseSDKLog", "LTBase_Channels_Application, Init");
        ApplicationInfo ai = null;
        try {
            ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        App_ID = ai.metaData.getString("appId");
        // Drops the "appId:" prefix, so "appId" must be present in meta-data and at least that
        // long, or this throws.
        App_ID = App_ID.substring("appId:".length(), App_ID.length());

        App_Key = ai.metaData.getString("appKey");
        // Same prefix cut: a value such as "appKey:ABC" yields "ABC".
        App_Key = App_Key.substring("appKey:".length(),App_Key.length());

        Logs.d("LTBaseSDKLog", "appid=" + App_ID);
        Logs.d("LTBaseSDKLog", "appkey=" + App_Key);

        // Builds the Mi credentials from the trimmed meta-data values and initializes the Mi SDK
        // with the Application rather than an Activity.
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(App_ID);
        appInfo.setAppKey(App_Key);
        MiCommplatform.Init(application, appInfo);
    }

    /**
     * Fallback used when no delegate exists. It only logs and does not use base.
     */
    public static void attachBaseContext(Application application, Context base){
        Logs.i("LTBaseSDKLog", "LTBase_Channels_Application, attachBaseContext");
    }

    /**
     * JAVA反射获取类的实例
     */
    private Object init_Application(String mClassName, String mMethName, Class<?>[] parameterTypes, Object ... args){
        Object init_Application = null;
        try {
            Class class_Application = Class.forName(mClassName);
            if (class_Application != null) {
                // Requires an accessible no-argument constructor; otherwise one of the catches
                // below logs and null is returned.
                init_Application = class_Application.newInstance();
                // Exceptions thrown while invoking are caught inside Application_invoke, so the
                // new instance is returned even when setApplication failed.
                Application_invoke(init_Application, mClassName, mMethName, parameterTypes, args);

            }
        } catch (InstantiationException e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application base InstantiationException e = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application base IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application base ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application base Exception e = " + e.getMessage());
        }
        return init_Application;
    }

    /**
     * Java反射调用类实例内函数
     */
    private void Application_invoke(Object init_Application, String mClassName, String mMethName, Class<?>[] parameterTypes, Object ... args){
        try {
            Class class_Application = Class.forName(mClassName);
            if (class_Application != null) {
                // getMethod matches public methods, including inherited ones, by exact parameter
                // types. A missing match throws NoSuchMethodException, which the generic catch
                // logs.
                Method Application_method = class_Application.getMethod(mMethName, parameterTypes);
                Logs.i("LTBaseSDKLog", " LTBase_Channels_Application Application_invoke init_Application = " + init_Application);

                if (init_Application != null) {
                    // Exceptions thrown inside the invoked method arrive wrapped in
                    // InvocationTargetException and end in the generic catch, so they are logged,
                    // not rethrown.
                    Application_method.invoke(init_Application, args);
                }
            }
        }  catch (IllegalAccessException e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application Application_invoke IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application Application_invoke ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", " LTBase_Channels_Application Application_invoke Exception e = " + e.getMessage());
        }

    }
}
