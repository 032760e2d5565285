/*
 * Constant channel descriptors: the simple class name and package of the Mi channel
 * implementation, plus version strings, with getters for the name, package and channel version.
 */
package com.zenmelin.android.channels.Info;

public class LTBase_Channels_Info {
    private final static String ClassName = "LTBase_Mi_Charging";
    private final static String PackageName = "com.zenmelin.android.channels.Mi";
    //版本号
    public final static String Other_VER = "v3.3.0.6";
    //渠道版本号
    public final static String CHANNELS_VER = "10017.013";

    public String getClassName() {
        return ClassName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getChannelsVer() {
        return CHANNELS_VER;
    }

}
