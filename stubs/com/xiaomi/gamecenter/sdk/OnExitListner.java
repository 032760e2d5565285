/*
 * Plain stand-in for the Xiaomi game-center SDK: the exit result listener.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {

    void onExit(int code);
}
