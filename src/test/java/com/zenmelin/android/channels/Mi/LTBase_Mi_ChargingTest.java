/*
 * Drives the Xiaomi channel that ChannelHost loads through init, login, pay, exit, privacy consent
 * and its fixed answers. Each step sets the result code MiCommplatform answers with, then reads
 * the framework callbacks the step reports. Events keep only the name and code, for example
 * "PaymentFail 102".
 */
package com.zenmelin.android.channels.Mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.LTChargeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LTBase_Mi_ChargingTest extends ChannelHost {

    private final List<String> events = new ArrayList<String>();
    private final MiCommplatform mi = MiCommplatform.getInstance();

    {
        // Runs when JUnit builds the test instance, before ChannelHost's @Before, so the
        // InitSuccess from channel.Init() is recorded.
        LTBaseUnionCallBack.setListener((event, code, msg) -> events.add(event + " " + code));
    }

    /**
     * Drains the main looper so work that Login queued there finishes before events are copied.
     * The copy survives the clear done by the next call.
     */
    private List<String> loginWith(int failCode) {
        events.clear();
        mi.setLoginFailCode(failCode);
        channel.Login();
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<String>(events);
    }

    /**
     * No looper drain is needed: miUniPay calls its listener at once, so the result is the first
     * event.
     */
    private String payWith(int code) {
        events.clear();
        mi.setPayCode(code);
        channel.Pay();
        return events.get(0);
    }

    @Test
    public void loadsTheClassThatInfoNames() {
        assertEquals(LTBase_Mi_Charging.class, channel.getClass());
    }

    @Test
    public void initReportsSuccess() {
        assertEquals(Arrays.asList("InitSuccess 0"), events);
    }

    @Test
    public void loginChecksTheAccountBehindTheLoadingDialog() {
        mi.signIn(new MiAccountInfo("u42", "s42"));
        LTBaseDataCollector.isExecuteLogin = true;

        // An account is signed in, so miLogin answers 0 and the -102 is never used.
        assertEquals(Arrays.asList("LoginSuccess 0"), loginWith(-102));
        assertFalse(LTBaseDataCollector.isExecuteLogin);
        assertSame(activity, mi.getAgreedActivity());
        // u42 matches what LTBaseDataCollector.loginCheck stores for a non-empty Uid and Session;
        // that method also dismisses the loading dialog checked below.
        assertEquals("u42", LTBaseDataCollector.getInstance().getUserInfo().getUserID());
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Checking login\u2026", shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());
    }

    @Test
    public void loginFailureCodes() {
        // With no account, miLogin answers the set code: -102 and -1 give LoginFail 10, and -12
        // gives LoginCancel 11.
        mi.signIn(null);
        assertEquals(Arrays.asList("LoginFail 10"), loginWith(-102));
        assertEquals(Arrays.asList("LoginCancel 11"), loginWith(-12));
        assertEquals(Arrays.asList("LoginFail 10"), loginWith(-1));
    }

    @Test
    public void payHandsOrderUserAndTruncatedAmount() {
        LTBaseDataCollector.getInstance().setChargeInfo(new LTChargeInfo("order-7", "650"));
        LTBaseDataCollector.getInstance().getUserInfo().setUserID("u42");

        assertEquals("PaymentSuccess 0", payWith(0));
        // 650 fen is 6.5 yuan, and MiBuyInfo holds whole yuan as an int. amount=6 shows the
        // fraction is dropped, not rounded.
        assertEquals("miUniPay order=order-7 user=u42 amount=6", lastLog("MiCommplatform"));
    }

    @Test
    public void payFailureCodes() {
        LTBaseDataCollector.getInstance().setChargeInfo(new LTChargeInfo("order-8", "50"));
        // Xiaomi codes map to framework codes: -18003 to 102, -18004 to 103, and -18005 to -4.
        assertEquals("PaymentFail 102", payWith(-18003));
        assertEquals("PaymentFail 103", payWith(-18004));
        assertEquals("PaymentFail -4", payWith(-18005));
    }

    @Test
    public void exitEndsTheGameOnlyWhenConfirmed() {
        // Any code other than 10001 must leave the activity running and the process alive.
        mi.setExitCode(10000);
        channel.Exit();
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // 10001 must report exitGame, finish the activity and kill the process; ShadowProcess
        // records the kill rather than performing it.
        mi.setExitCode(10001);
        channel.Exit();
        assertTrue(events.contains("exitGame 0"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void privacyConsentOnlyForOne() {
        // Only "1" hands the activity to onUserAgreed; both calls answer an empty string.
        assertEquals("", channel.Channel_Extend("LT_Extend_PrivacyData", "0"));
        assertNotSame(activity, mi.getAgreedActivity());
        assertEquals("", channel.Channel_Extend("LT_Extend_PrivacyData", "1"));
        assertSame(activity, mi.getAgreedActivity());
    }

    @Test
    public void declaredAnswers() throws Exception {
        assertFalse(channel.isLogoutEnable());
        assertFalse(channel.isSwitchAccountEnable());
        assertFalse(channel.isUserCenterEnable());
        assertTrue(channel.Analysis_ChargrInfo(new JSONObject()));
        channel.sendRoleInfo(1, "s1", "hero", "r1");
        assertEquals("sendRoleInfo, type == 1, serverid == s1, rolename == hero, roleid == r1", lastLog("LTBaseSDKLog"));
    }

    @Test
    public void logoScreenOpensFromTheManifest() throws Exception {
        // getActivityInfo throws NameNotFoundException if the manifest does not declare the logo
        // activity, which fails the test.
        activity.getPackageManager().getActivityInfo(new ComponentName(activity, LTBase_Mi_LogoActivity.class), 0);
        assertFalse(Robolectric.setupActivity(LTBase_Mi_LogoActivity.class).isFinishing());
    }
}
