/*
 * Turns the login activity's JSON reply into a PluginResult for the handler that was passed to
 * login. It reads state_code together with the user name, id and session id. It then maps 1021 to
 * OK carrying a new JSON of sessionId, nickName and userId, maps 1106 to CANCEL and maps 1004 to
 * ERROR.
 */
package com.bridetra.idreamsky.plugin;

import android.util.Log;

import com.bridetra.platform.IDKSDKCallBack;
import com.s1.lib.config.Config;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback extends IDKSDKCallBack {
    final PluginResultHandler callback;
    final BridetraSdk sdk;

    LoginCallback(BridetraSdk sdk, PluginResultHandler callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String result) {
        // Stays 0 if parsing fails before state_code is read. Because 0 matches no branch, the
        // handler is then never called.
        int stateCode = 0;
        String nickName = null;
        String userId = null;
        String sessionId = null;

        try {
            JSONObject json = new JSONObject(result);
            // Fields are read in order, so a reply with a valid state_code but no user_name keeps
            // the code while the user fields stay null. A 1021 reply then still reports OK, but
            // without those keys, because JSONObject.put with a null value removes the key.
            stateCode = json.getInt("state_code");
            nickName = json.getString("user_name");
            userId = json.getString("user_id");
            sessionId = json.getString("user_sessionid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any state code other than these three produces no callback at all.
        if (1021 == stateCode) {
            if (Config.DEBUG) {
                Log.d("BridetraSdk", "login success");
            }

            JSONObject json = new JSONObject();
            try {
                // 登录成功，返回 sessionId、用户昵称和用户Id
                json.put("sessionId", sessionId);
                json.put("nickName", nickName);
                json.put("userId", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (callback != null) {
                callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, json.toString()));
            }
        } else if (1106 == stateCode) {
            if (Config.DEBUG) {
                Log.d("BridetraSdk", "login cancel");
            }

            if (callback != null) {
                callback.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
            }
        } else if (1004 == stateCode) {
            if (Config.DEBUG) {
                Log.d("BridetraSdk", "login need");
            }

            if (callback != null) {
                callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            }
        }
    }
}
