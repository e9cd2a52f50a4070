/*
 * Stand-in for the Baidu game SDK (sign-in, billing, ads and analytics), which no registry serves.
 * Only the members the Baidu plugin calls; no server is reached.
 */
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

/**
 * Signs in a local account; pay answers unpaid. The two kept listeners are called only by tests,
 * as the floating window and the session server would call them.
 */
public class BDGameSDK {
    static BDGameSDKSetting setting;
    static String oldAppId;
    static String oldAppKey;
    static IResponse changeAccountListener;
    static IResponse sessionInvalidListener;
    private static String loginUid;
    private static String loginAccessToken;

    public static void oldDKSdkSetting(String appId, String appKey) {
        oldAppId = appId;
        oldAppKey = appKey;
    }

    public static void init(Activity activity, BDGameSDKSetting sdkSetting, IResponse listener) {
        setting = sdkSetting;
        listener.onResponse(ResultCode.SUCCESS, "init success");
    }

    public static void login(IResponse listener) {
        loginUid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
        loginAccessToken = UUID.randomUUID().toString().replace("-", "");
        listener.onResponse(ResultCode.SUCCESS, "login success");
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static void pay(PayOrderInfo order, String notifyUrl, IResponse listener) {
        listener.onResponse(ResultCode.CANCEL, "order " + order.getCooperatorOrderSerial() + " of "
                + order.getTotalPriceCent() + " cents at ratio " + order.getRatio() + " not paid");
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static void destroy() {
        logout();
        setting = null;
        changeAccountListener = null;
        sessionInvalidListener = null;
    }

    public static void setSuspendWindowChangeAccountListener(IResponse listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse listener) {
        sessionInvalidListener = listener;
    }
}
