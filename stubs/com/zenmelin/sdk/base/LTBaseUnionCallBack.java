/*
 * Stand-in for the framework's result callbacks (com.zenmelin.sdk): each logs and hands the event
 * to the one listener that the game set.
 */
package com.zenmelin.sdk.base;

import com.zenmelin.sdk.utils.Log.Logs;

public class LTBaseUnionCallBack {

    /** What the game hears: the event's name, its code and its message. */
    public interface Listener {
        void onCallBack(String event, int code, String msg);
    }

    private static Listener mListener;

    public static void setListener(Listener listener) {
        mListener = listener;
    }

    public static void InitSuccess() {
        report("InitSuccess", 0, "");
    }

    public static void LoginSuccess() {
        report("LoginSuccess", 0, "");
    }

    public static void LoginFail(int code, String msg) {
        report("LoginFail", code, msg);
    }

    public static void LoginCancel(int code, String msg) {
        report("LoginCancel", code, msg);
    }

    public static void PaymentSuccess() {
        report("PaymentSuccess", 0, "");
    }

    public static void PaymentFail(int code) {
        report("PaymentFail", code, "");
    }

    static void report(String event, int code, String msg) {
        Logs.i("LTBaseSDKLog", "LTBaseUnionCallBack " + event + " code=" + code + " msg=" + msg);
        if (mListener != null) {
            mListener.onCallBack(event, code, msg);
        }
    }
}
