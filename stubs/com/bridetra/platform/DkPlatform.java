/*
 * Stand-in for the Bridetra platform SDK (sign-in and billing), which no registry serves.
 * Only the members the Bridetra plugin and PayController call; no server is reached.
 */
package com.bridetra.platform;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

/**
 * Keeps the settings, the floating window's callback (called only by tests, as the window would)
 * and the callback of the screen last opened, and the local account the login screen signs in.
 */
public class DkPlatform {
    private static DkPlatformSettings settings;
    static IDKSDKCallBack suspendWindowCallBack;
    private static IDKSDKCallBack activityCallBack;
    static String userId;
    static String sessionId;

    public static void init(Activity activity, DkPlatformSettings platformSettings) {
        settings = platformSettings;
    }

    public static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
        suspendWindowCallBack = callBack;
    }

    public static void invokeActivity(Activity activity, Intent intent, IDKSDKCallBack callBack) {
        activityCallBack = callBack;
        activity.startActivity(intent);
    }

    public static void doDKUserLogout() {
        userId = null;
        sessionId = null;
    }

    public static void destroy(Activity activity) {
        doDKUserLogout();
        settings = null;
        suspendWindowCallBack = null;
        activityCallBack = null;
    }

    public static DkPlatformSettings getSettings() {
        return settings;
    }

    public static IDKSDKCallBack getActivityCallBack() {
        return activityCallBack;
    }

    /** Signs in a new local account; returns its user id and session id. */
    public static String[] signIn() {
        userId = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 100000000L));
        sessionId = UUID.randomUUID().toString();
        return new String[] { userId, sessionId };
    }
}
