/*
 * Stand-in for the Bridetra platform SDK (sign-in and billing), which no registry serves.
 * Only the members the Bridetra plugin and PayController call; no server is reached.
 */
package com.bridetra.platform.ui;

import android.app.Activity;
import android.os.Bundle;

import com.bridetra.platform.DkPlatform;

import org.json.JSONObject;

/** The login screen (function_code 1001): signs in a local account and answers at once. */
public class DKContainerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(DkPlatform.getSettings().getOrient());
        String[] account = DkPlatform.signIn();
        try {
            JSONObject json = new JSONObject();
            json.put("state_code", 1021);
            json.put("user_name", "player" + account[0]);
            json.put("user_id", account[0]);
            json.put("user_sessionid", account[1]);
            DkPlatform.getActivityCallBack().onResponse(json.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        finish();
    }
}
