/*
 * Stand-in for the framework's data collector (com.zenmelin.sdk, the program that loads this
 * plug-in): holds what the game hands it. loginCheck stands in for the framework's login-check
 * server, which is not rebuilt: it accepts any non-empty Uid and Session.
 */
package com.zenmelin.sdk.base;

import android.app.Activity;

import com.zenmelin.sdk.base.perdownload.LTBasePerDownPermissionListener;
import com.zenmelin.sdk.base.perdownload.LTPreDownloadCallBack;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;

public class LTBaseDataCollector {

    /** Set by the framework while a login runs; the channel clears it. */
    public static boolean isExecuteLogin;

    private static final LTBaseDataCollector INSTANCE = new LTBaseDataCollector();

    private Activity mActivity;
    private LTChargeInfo mChargeInfo;
    private LTUserInfo mUserInfo = new LTUserInfo();
    private LTPreDownloadCallBack mPreDownloadCallBack;
    private LTBasePerDownPermissionListener mPerDownPermissionListener;

    public static LTBaseDataCollector getInstance() {
        return INSTANCE;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public LTChargeInfo getChargeInfo() {
        return mChargeInfo;
    }

    public void setChargeInfo(LTChargeInfo chargeInfo) {
        mChargeInfo = chargeInfo;
    }

    public LTUserInfo getUserInfo() {
        return mUserInfo;
    }

    public LTPreDownloadCallBack getPreDownloadCallBack() {
        return mPreDownloadCallBack;
    }

    public void setPreDownloadCallBack(LTPreDownloadCallBack callBack) {
        mPreDownloadCallBack = callBack;
    }

    public LTBasePerDownPermissionListener getPerDownPermissionListener() {
        return mPerDownPermissionListener;
    }

    public void setPerDownPermissionListener(LTBasePerDownPermissionListener listener) {
        mPerDownPermissionListener = listener;
    }

    public void loginCheck(HashMap<String, String> params, String userPlatformId) {
        Logs.i("LTBaseSDKLog", "loginCheck userPlatformId=" + userPlatformId + " params=" + params);
        LTLoading.dismiss();
        String uid = params.get("Uid");
        String session = params.get("Session");
        if (uid == null || uid.isEmpty() || session == null || session.isEmpty()) {
            LTBaseUnionCallBack.LoginFail(10, "loginCheck: no Uid or Session");
            return;
        }
        mUserInfo.setUserID(uid);
        LTBaseUnionCallBack.LoginSuccess();
    }

    /** Tells the game, then finishes its activity. */
    public void exitGame() {
        LTBaseUnionCallBack.report("exitGame", 0, "");
        mActivity.finish();
    }
}
