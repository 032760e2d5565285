/*
 * Stand-in for the framework's user info (com.zenmelin.sdk): the signed-in player.
 */
package com.zenmelin.sdk.base;

public class LTUserInfo {

    private String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
