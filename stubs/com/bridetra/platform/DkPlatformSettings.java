/*
 * Stand-in for the Bridetra platform SDK (sign-in and billing), which no registry serves.
 * Only the members the Bridetra plugin and PayController call; no server is reached.
 */
package com.bridetra.platform;

import android.content.pm.ActivityInfo;

public class DkPlatformSettings {
    public enum GameCategory { ONLINE_Game }

    public static final int SCREEN_ORIENTATION_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    public static final int SCREEN_ORIENTATION_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private GameCategory gameCategory;
    private String appid;
    private String appkey;
    private int orient = SCREEN_ORIENTATION_PORTRAIT;

    public void setGameCategory(GameCategory gameCategory) {
        this.gameCategory = gameCategory;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setOrient(int orient) {
        this.orient = orient;
    }

    public int getOrient() {
        return orient;
    }
}
