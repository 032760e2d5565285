/*
 * Stand-in for the framework's channel contract (com.zenmelin.sdk): the framework loads the channel
 * class that LTBase_Channels_Info names and drives it through these methods.
 */
package com.zenmelin.sdk.base.channels;

import android.content.res.Configuration;
import android.net.Uri;

import com.zenmelin.android.channels.Info.LTBase_Channels_Info;

import org.json.JSONObject;

public abstract class LTChannelsBaseInterface {

    /** Loads the channel by the package and class names that LTBase_Channels_Info gives. */
    public static LTChannelsBaseInterface load() throws ReflectiveOperationException {
        LTBase_Channels_Info info = new LTBase_Channels_Info();
        return (LTChannelsBaseInterface) Class.forName(info.getPackageName() + "." + info.getClassName())
                .getDeclaredConstructor().newInstance();
    }

    public abstract void Init();

    public abstract boolean Pay();

    public abstract boolean Login();

    public abstract void logout();

    public abstract boolean isLogoutEnable();

    public abstract boolean isSwitchAccountEnable();

    public abstract boolean isUserCenterEnable();

    public abstract void Goto_UserCenter();

    public abstract void ShowFloatFrame();

    public abstract void CloseFloatFrame();

    public abstract void Destroyed();

    public abstract boolean Exit();

    public abstract void SwitchAccount();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void sendRoleInfo(int type, String serverId, String roleName, String roleId);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onResume();

    public abstract boolean Analysis_ChargrInfo(JSONObject object);

    /** Extension point: a channel that knows none of the keys answers "". */
    public String Channel_Extend(String... strings) {
        return "";
    }

    public abstract boolean getPreDownloadIsSupport();

    public abstract void getPreDownloadQueryList(String fileName, String fileMd5);

    public abstract void openPreDownloadInputStream_begin(Uri fileUri);

    public abstract void openPreDownloadInputStream_end();

    public abstract void submitPreDownloadUpdateResult(int status, String fileUri);
}
