/*
 * Runs the whole channel once as a game would and prints each step. It prints the manifest
 * application's class and the Xiaomi app id, then gives the framework an activity, an order and a
 * callback listener. It then loads the channel and runs init, privacy consent, login, pay, the
 * pre-download calls and exit. An account is signed in and two files are added to the provider
 * first, so each call has something to answer.
 */
package com.zenmelin.android.channels;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.xiaomi.gamecenter.preload.GameSourceProvider;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.LTChargeInfo;
import com.zenmelin.sdk.base.channels.LTChannelsBaseInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The start: does the host's part under Robolectric (the app starts from the manifest first) and
 * runs the channel's jobs, printing each callback. Run with `mvn -q test -Dtest=MiChannelExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class MiChannelExample {

    private static void print(String line) {
        System.out.println(line);
    }

    /**
     * Prints the provider's calls logged since the last clear, then clears the log, so each print
     * shows only the step just run.
     */
    private static void printProvider() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameSourceProvider")) {
            print("  provider: " + item.msg);
        }
        ShadowLog.clear();
    }

    @Test
    public void run() throws Exception {
        LTBaseDataCollector game = LTBaseDataCollector.getInstance();
        print("app: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", Xiaomi appId " + MiCommplatform.getAppInfo().getAppId());

        Activity activity = Robolectric.setupActivity(Activity.class);
        game.setmActivity(activity);
        // 650 fen, which Pay hands to Xiaomi as 6 yuan.
        game.setChargeInfo(new LTChargeInfo("order-1", "650"));
        // The user id is printed only for LoginSuccess, since the login is what sets it.
        LTBaseUnionCallBack.setListener((event, code, msg) -> print("callback: " + event + " code=" + code
                + ("LoginSuccess".equals(event) ? " userId=" + game.getUserInfo().getUserID() : "")));
        // With this account signed in, miLogin answers 0 and loginCheck stores 1234567 as the user
        // id.
        MiCommplatform.getInstance().signIn(new MiAccountInfo("1234567", "session-abc"));

        LTChannelsBaseInterface channel = LTChannelsBaseInterface.load();
        print("channel: " + channel.getClass().getName());
        channel.Init();
        channel.Channel_Extend("LT_Extend_PrivacyData", "1");
        channel.Login();
        // Runs the main-looper work that Login queued, so its callback prints before Pay starts.
        shadowOf(Looper.getMainLooper()).idle();
        channel.Pay();

        GameSourceProvider provider = Robolectric.setupContentProvider(GameSourceProvider.class, GameSourceProvider.AUTHORITY);
        File dir = Files.createTempDirectory("preload").toFile();
        File done = new File(dir, "res_1.obb");
        File part = new File(dir, "res_2.obb");
        Files.write(done.toPath(), "first file".getBytes("UTF-8"));
        Files.write(part.toPath(), "second file".getBytes("UTF-8"));
        // res_1.obb is added at full length, so it is finished; res_2.obb has 3 of its 11 bytes,
        // so it stays downloading.
        Uri doneUri = provider.addFile(done, "md5-1", done.length());
        provider.addFile(part, "md5-2", 3);
        // Drops the setup lines so the provider lines printed next come only from the channel.
        ShadowLog.clear();
        print("pre-download supported: " + channel.getPreDownloadIsSupport());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        channel.getPreDownloadQueryList("res_1.obb", "md5-1");
        printProvider();
        game.setPreDownloadCallBack((in, uri, name) -> {
            try (InputStream stream = in) {
                // Reads just the first 5 bytes, "first"; the try block closes the stream.
                print("callback: stream begin " + name + " from " + uri + ": " + new String(stream.readNBytes(5), "UTF-8"));
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        channel.openPreDownloadInputStream_begin(doneUri);
        // Deletes the finished res_1.obb entry and leaves res_2.obb.
        channel.openPreDownloadInputStream_end();
        printProvider();
        channel.submitPreDownloadUpdateResult(1, doneUri.toString());

        // miAppExit answers 10001 unless told otherwise, so the exit is confirmed and the activity
        // finishes.
        channel.Exit();
        print("activity finishing: " + activity.isFinishing());
    }
}
