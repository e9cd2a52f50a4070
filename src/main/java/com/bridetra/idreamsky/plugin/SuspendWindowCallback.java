/*
 * Listens for floating-window events from the platform. On state_code 2005 it sends WAIT to the
 * handler that BridetraSdk.login stored most recently.
 */
package com.bridetra.idreamsky.plugin;

import com.bridetra.platform.IDKSDKCallBack;
import com.s1.lib.plugin.PluginResult;

import org.json.JSONObject;

final class SuspendWindowCallback extends IDKSDKCallBack {
    final BridetraSdk sdk;

    SuspendWindowCallback(BridetraSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onResponse(String result) {
        // Stays 0 when the reply can't be parsed, and 0 falls through the switch without any
        // callback.
        int stateCode = 0;
        try {
            JSONObject json = new JSONObject(result);
            stateCode = json.getInt("state_code");
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (stateCode) {
            case 2005:
                // Before any login the field is null, so the event is ignored.
                if (sdk.loginListener != null) {
                    sdk.loginListener.onHandlePluginResult(new PluginResult(PluginResult.Status.WAIT));
                }
        }
    }
}
