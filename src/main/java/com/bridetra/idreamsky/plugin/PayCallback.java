/*
 * Maps the pay center's JSON reply to a PluginResult for the handler that was passed to pay. A
 * state_code of 0 gives OK, -1 gives CANCEL, and any other code gives no result. The whole reply
 * is logged at info level, and the message and order id are logged only in debug builds.
 */
package com.bridetra.idreamsky.plugin;

import android.util.Log;

import com.bridetra.platform.IDKSDKCallBack;
import com.s1.lib.config.Config;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONObject;

final class PayCallback extends IDKSDKCallBack {
    final BridetraSdk sdk;
    final PluginResultHandler callback;

    PayCallback(BridetraSdk sdk, PluginResultHandler callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String result) {
        Log.i(getClass().getName(), result);
        JSONObject json;
        try {
            json = new JSONObject(result);
            int stateCode = json.getInt("state_code");
            // If message is missing, getString throws and control jumps to the catch before any
            // result is sent, as it does for malformed JSON. A null cp_order_id instead becomes an
            // empty string.
            String message = "pay result : " + json.getString("message") + ",orderId="
                    + (json.isNull("cp_order_id") ? "" : json.getString("cp_order_id"));

            if (Config.DEBUG) {
                Log.d("BridetraSdk", message);
            }

            if (stateCode == 0) {
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
                }
            } else if (stateCode == -1) {
                if (callback != null) {
                    callback.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
