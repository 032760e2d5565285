/*
 * Checks under Robolectric that the manifest's Application wraps the LTSdkApplication delegate and
 * passes it the lifecycle. At start the delegate logs its three setup calls in order, and
 * MiCommplatform receives the Xiaomi app id and key. Later lifecycle calls on the wrapper each add
 * one line to the delegate's log.
 */
package com.zenmelin.android.channels.Info;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LTBase_Channels_ApplicationTest {

    /**
     * Keeps only the messages logged under the delegate's tag, in the order they were logged.
     */
    private static List<String> delegateLog() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LTSdkApplication")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startAttachesDelegateAndHandsIdAndKeyToXiaomi() {
        Application app = RuntimeEnvironment.getApplication();
        String wrapper = LTBase_Channels_Application.class.getName();

        assertEquals(wrapper, app.getClass().getName());
        // The delegate's attachBaseContext logs the class of its base context, so the wrapper's
        // name there shows that the wrapper passed itself as that context.
        assertEquals(Arrays.asList("setApplication " + wrapper, "attachBaseContext " + wrapper,
                "onCreate, application " + wrapper), delegateLog());
        assertEquals("2882303761520012345", MiCommplatform.getAppInfo().getAppId());
        assertEquals("5712001234567", MiCommplatform.getAppInfo().getAppKey());
    }

    @Test
    public void lifecycleReachesDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the start-up lines, so the log afterwards holds only the four calls below.
        ShadowLog.clear();

        app.onTerminate();
        app.onConfigurationChanged(new Configuration());
        app.onLowMemory();
        app.onTrimMemory(Application.TRIM_MEMORY_COMPLETE);

        List<String> log = delegateLog();
        // The second line holds the Configuration's text, so it is counted but not compared.
        assertEquals(4, log.size());
        assertEquals("onTerminate", log.get(0));
        assertEquals("onLowMemory", log.get(2));
        assertEquals("onTrimMemory " + Application.TRIM_MEMORY_COMPLETE, log.get(3));
    }
}
