/*
 * Plain stand-in for the Xiaomi game-center SDK's entry point (sign-in and billing are not rebuilt):
 * it logs what it is given and answers from what its caller set. miLogin answers 0 with the account
 * that the caller signed in, or with none -102 unless the caller sets another code; miUniPay answers unpaid (-18003) unless a test's own
 * call sets the code; miAppExit answers 10001 (exit confirmed) unless the caller sets another code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.zenmelin.sdk.utils.Log.Logs;

public class MiCommplatform {

    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static MiAppInfo sAppInfo;

    private Activity mAgreedActivity;
    private MiAccountInfo mAccount;
    private int mLoginFailCode = -102;
    private int mPayCode = -18003;
    private int mExitCode = 10001;

    public static void Init(Context context, MiAppInfo appInfo) {
        Logs.i(TAG, "Init appId=" + appInfo.getAppId());
        sAppInfo = appInfo;
    }

    public static MiAppInfo getAppInfo() {
        return sAppInfo;
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** Records that the player agreed, in that activity. */
    public void onUserAgreed(Activity activity) {
        Logs.i(TAG, "onUserAgreed " + activity);
        mAgreedActivity = activity;
    }

    public Activity getAgreedActivity() {
        return mAgreedActivity;
    }

    /** The account that the next miLogin answers with; null signs it out. */
    public void signIn(MiAccountInfo account) {
        mAccount = account;
    }

    /** What miLogin answers when no account is signed in, such as -12 for a player who cancelled. */
    public void setLoginFailCode(int code) {
        mLoginFailCode = code;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Logs.i(TAG, "miLogin " + activity);
        listener.finishLoginProcess(mAccount != null ? 0 : mLoginFailCode, mAccount);
    }

    public void setPayCode(int code) {
        mPayCode = code;
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Logs.i(TAG, "miUniPay order=" + buyInfo.getCpOrderId() + " user=" + buyInfo.getCpUserInfo()
                + " amount=" + buyInfo.getAmount());
        listener.finishPayProcess(mPayCode);
    }

    public void setExitCode(int code) {
        mExitCode = code;
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Logs.i(TAG, "miAppExit " + activity);
        listener.onExit(mExitCode);
    }
}
