/*
 * Mi channel adapter that fulfils the framework's LTChannelsBaseInterface by calling
 * MiCommplatform and reporting results through LTBaseUnionCallBack. Init must run first, because
 * it caches the Activity from LTBaseDataCollector and creates the pre-download helper that the
 * other methods depend on. Pay and Exit hand a listener to the Mi SDK and return true at once, so
 * their real outcome is asynchronous. Login routes its result through a main-thread Handler that
 * starts the server-side login check. Pre-download calls are logged and forwarded unchanged to
 * LTBase_PerDownload.
 */
package com.zenmelin.android.channels.Mi;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.channels.LTChannelsBaseInterface;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class LTBase_Mi_Charging extends LTChannelsBaseInterface {


    /**
     * Passed to loginCheck together with the Uid and Session parameters.
     */
    private static final String userPlatformId = "0159";
    /**
     * Cached by Init and passed to the Mi pay, login and exit calls; null until Init has run.
     */
    private Activity mActivity;
    private String App_ID;
    private String App_Key;
    /**
     * Created in Init. Each pre-download method dereferences it, so calling one before Init throws
     * NullPointerException.
     */
    private LTBase_PerDownload mLTBase_PerDownload;

    /**
     * 渠道初始化，完成后回调 {@link LTBaseUnionCallBack#InitSuccess}
     */
    @Override
    public void Init() {
        Logs.fi("LTBaseSDKLog", "LTBase_Mi_Charging init Other_VER:v3.3.0.7 CHANNELS_VER:v3.3.0.7");
        mActivity = LTBaseDataCollector.getInstance().getmActivity();
        Logs.fi("LTBaseSDKLog", "LTBase_Mi_Charging init mActivity:"+ mActivity);
        // Success is reported immediately, because the Mi SDK itself is initialized earlier, in
        // LTBase_Channels_Application.Init.
        LTBaseUnionCallBack.InitSuccess();

        mLTBase_PerDownload = new LTBase_PerDownload();

    }

    /**
     * 支付接口调用
     * 渠道SDK支付完成回调：
     *     SDK支付成功后调用：{@link LTBaseUnionCallBack#PaymentSuccess}
     *     SDK支付失败后调用：{@link LTBaseUnionCallBack#PaymentFail}
     */
    @Override
    public boolean Pay() {
        Logs.fi("LTBaseSDKLog", " pay start ");
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(LTBaseDataCollector.getInstance().getChargeInfo().getOrderId());
        miBuyInfo.setCpUserInfo(LTBaseDataCollector.getInstance().getUserInfo().getUserID());
        // The combined price is parsed as a float, divided by 100 and truncated by the int cast:
        // "600" gives 6, and "650" gives 6.5 and then 6. A non-numeric price throws
        // NumberFormatException before the Mi call.
        miBuyInfo.setAmount((int) (Float.parseFloat(LTBaseDataCollector.getInstance().getChargeInfo().getCombinePrice()) / 100));

        MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {

            @Override
            public void finishPayProcess(int code) {
                Logs.d("LTBaseSDKLog", " miUniPay  finishPayProcess code  = " + code);
                // Only 0 counts as success. -18003 and -18004 map to framework codes 102 and 103,
                // and every other code becomes -4.
                switch (code) {
                    case 0:
                        // 购买成功
                        LTBaseUnionCallBack.PaymentSuccess();
                        break;
                    case -18003:
                        LTBaseUnionCallBack.PaymentFail(102);
                        break;
                    case -18004:
                        LTBaseUnionCallBack.PaymentFail(103);
                        break;
                    default:
                        // 购买失败
                        LTBaseUnionCallBack.PaymentFail(-4);
                        break;
                }

            }
        });

        // True is returned as soon as miUniPay returns; the outcome is delivered later through
        // finishPayProcess.
        return true;
    }
    /**
     * Bound to the main looper so the login follow-up, which shows a loading view, runs on the
     * main thread whatever thread the Mi listener calls from.
     */
    private Handler LoginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The account is dereferenced only in the success branch, so a null account on other
            // codes is never touched.
            MiAccountInfo miInfo = (MiAccountInfo) msg.obj;
            switch (msg.what) {
                case 0:
                    Logs.i("LTBaseSDKLog", " finishLoginProcess  miInfo = " + miInfo.getSessionId());
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("Uid", miInfo.getUid());
                    paramsMap.put("Session", miInfo.getSessionId());
                    // Shows the login-check loading text, then sends Uid and Session to
                    // loginCheck. LoginSuccess or LoginFail is reported by that check, not by this
                    // handler.
                    LTLoading.show_Loading(LTBaseDataCollector.getInstance().getmActivity(), LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(),"ltbase_net_logincheck_loading"),false);
                    LTBaseDataCollector.getInstance().loginCheck(paramsMap, userPlatformId);
                    break;
                // -102 and any code not listed give LoginFail(10); only -12 is treated as a
                // cancel, giving LoginCancel(11).
                case -102:
                    LTBaseUnionCallBack.LoginFail(10,"");
                    break;

                case -12:
                    LTBaseUnionCallBack.LoginCancel(11,"");
                    break;

                default:
                    LTBaseUnionCallBack.LoginFail(10,"");
                    break;
            }
        }
    };


    /**
     * 渠道SDK登录接口回调：
     *     SDK登录成功和失败，会调用此方法，需要通过code判断。
     *注意此之后，需要游戏进行登录验证，登录验证成功：{@link LTBaseUnionCallBack#LoginSuccess}
     *                登录验证失败：{@link LTBaseUnionCallBack#LoginFail}
     */
    @Override
    public boolean Login() {
        Logs.fi("LTBaseSDKLog", " Login start ");
        // Privacy consent is signalled to Mi before every login, in addition to the path through
        // Channel_Extend.
        MiCommplatform.getInstance().onUserAgreed(LTBaseDataCollector.getInstance().getmActivity());
        MiCommplatform.getInstance().miLogin(mActivity,
                new OnLoginProcessListener() {

                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                        Logs.i("LTBaseSDKLog", " finishLoginProcess code = " + code);

                        // Mi's result code becomes msg.what and the account becomes msg.obj, which
                        // is what LoginHandler switches on and casts.
                        Message msg = new Message();
                        msg.what = code;
                        msg.obj = miAccountInfo;
                        LoginHandler.sendMessage(msg);

                    }
                });
        // Cleared as soon as miLogin returns, before the login result has arrived.
        LTBaseDataCollector.isExecuteLogin = false;

        return true;
    }

    /**
     * 渠道SDK登出接口，此渠道不支持
     */
    @Override
    public void logout() {
    }

    /**
     * 渠道SDK支持登出功能
     * 渠道支持登出功能，返回true
     * 渠道不支持登出功能，返回false
     */
    @Override
    public boolean isLogoutEnable() {
        // Returns false here and in the two checks below; logout, SwitchAccount and
        // Goto_UserCenter have empty bodies.
        return false;
    }

    /**
     * 渠道SDK支持切换账号功能
     * 渠道支持切换账号功能，返回true
     * 渠道不支持切换账号功能，返回false
     */
    @Override
    public boolean isSwitchAccountEnable() {
        return false;
    }

    /**
     * 渠道SDK是否支持用户中心功能
     * 渠道支持用户中心功能，返回true
     * 渠道不支持用户中心功能，返回false
     */
    @Override
    public boolean isUserCenterEnable() {
        return false;
    }

    /**
     * 进入渠道SDK用户中心
     */
    @Override
    public void Goto_UserCenter() {

    }

    /**
     * 显示渠道 悬浮按钮
     */
    @Override
    public void ShowFloatFrame() {
    }

    /**
     * 隐藏渠道 悬浮按钮
     */
    @Override
    public void CloseFloatFrame() {
    }

    /**
     * 游戏退出时，渠道SDK执行注销功能
     */
    @Override
    public void Destroyed() {

    }

    /**
     * 调用渠道退出界面，确认退出后结束游戏进程
     */
    @Override
    public boolean Exit() {
        // Shows the Mi exit flow. Only code 10001 ends the game; any other code leaves it running.
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                Logs.i("LTBaseSDKLog", " finishLoginProcess  onExit code = " + code);
                if (code == 10001) {
                    LTBaseDataCollector.getInstance().exitGame();
                    // Called after exitGame returns, so the collector's exit call runs before the
                    // process ends.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

            }
        });

        return true;
    }

    /**
     * 渠道SDK切换账号接口
     */
    @Override
    public void SwitchAccount() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * 提交角色信息接口，此渠道只打印日志
     * @param type:          角色状态
     * @param serverId：     角色的区服标记
     * @param roleName：     角色名
     * @param roleId：       角色Id
     */
    @Override
    public void sendRoleInfo(int type, String serverId, String roleName, String roleId) {
        Logs.i("LTBaseSDKLog","sendRoleInfo, type == "+type+", serverid == "+serverId+", rolename == "+roleName+", roleid == "+roleId);
    }

    /**
     * 渠道SDK启动接口回调
     */
    @Override
    public void onStart() {

    }

    /**
     * 渠道SDK重启接口回调
     */
    @Override
    public void onRestart() {

    }

    /**
     * 渠道SDK停止接口回调
     */
    @Override
    public void onStop() {

    }

    /**
     * 渠道SDK页面中断接口回调
     */
    @Override
    public void onPause() {
    }

    /**
     * 渠道SDK页面继续运行接口回调
     */
    @Override
    public void onResume() {

    }

    @Override
    public boolean Analysis_ChargrInfo(JSONObject object){
        return true;
    }

    /**
     * 渠道扩展接口
     */
    @Override
    public String Channel_Extend(String... strings){
        super.Channel_Extend(strings);
        // strings[0] is read without a length check, so an empty argument list throws
        // ArrayIndexOutOfBoundsException here.
        Logs.fi("LTBaseSDKLog", "LTBase_Mi_Charging LT_Channel_Extend_PrivacyData " + strings[0]);

        if("LT_Extend_PrivacyData".equals(strings[0])){

            // strings[1] is read only for LT_Extend_PrivacyData. The value "1" sends consent to
            // Mi; any other value does nothing.
            if("1".equals(strings[1])){
                MiCommplatform.getInstance().onUserAgreed(LTBaseDataCollector.getInstance().getmActivity());
            }
        }

        // Always returns an empty string, whatever the key.
        return "";
    }

    /**
     * 渠道是否支持预下载
     */
    @Override
    public boolean getPreDownloadIsSupport(){
        Logs.i("LTBaseSDKLog", " getPreDownloadIsSupport  return flase ");
        // The answer comes from a content provider query in LTBase_PerDownload, not from the Mi
        // SDK object.
        return mLTBase_PerDownload.getPreDownloadIsSupport();
    }

    @Override
    public void getPreDownloadQueryList(String fileName, String fileMd5){
        Logs.i("LTBaseSDKLog", " getPreDownloadQueryList  fileName: "+fileName+" fileMd5: "+fileMd5);
        mLTBase_PerDownload.getPreDownloadQueryList(fileName, fileMd5);
    }

    @Override
    public void openPreDownloadInputStream_begin(Uri fileUri){
        Logs.i("LTBaseSDKLog", " openPreDownloadInputStream_begin  fileUri :"+fileUri);
        // The helper opens the Uri and passes the stream to the framework's pre-download callback.
        mLTBase_PerDownload.openPreDownloadInputStream_begin(fileUri);
    }

    @Override
    public void openPreDownloadInputStream_end(){
        Logs.i("LTBaseSDKLog", " openPreDownloadInputStream_end  ");
        // Sends the END action, which makes the helper delete finished pre-download records.
        mLTBase_PerDownload.openPreDownloadInputStream_end();
    }

    @Override
    public void submitPreDownloadUpdateResult(int status, String fileUri){
        Logs.i("LTBaseSDKLog", " submitPreDownloadUpdateResult status: "+status+" fileName: "+fileUri);
        // The helper only logs the status.
        mLTBase_PerDownload.submitPreDownloadUpdateResult(status, fileUri);
    }

}
