package com.zenmelin.android.channels.Mi;

import android.app.Activity;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.channels.LTChannelsBaseInterface;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The framework's part of the tests: hands it the game's activity, loads the channel by name and runs Init. */
abstract class ChannelHost {

    protected Activity activity;
    protected LTChannelsBaseInterface channel;

    @Before
    public void loadChannel() throws Exception {
        activity = Robolectric.setupActivity(Activity.class);
        LTBaseDataCollector.getInstance().setmActivity(activity);
        channel = LTChannelsBaseInterface.load();
        channel.Init();
    }

    protected static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }
}
