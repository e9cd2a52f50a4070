/*
 * Stand-in for the Bridetra platform SDK (sign-in and billing), which no registry serves.
 * Only the members the Bridetra plugin and PayController call; no server is reached.
 */
package com.bridetra.platform.ui;

import android.app.Activity;
import android.os.Bundle;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.controller.PayController;

/** The pay center (function_code 2001): a billing stand-in, it answers unpaid. */
public class DKPaycenterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(DkPlatform.getSettings().getOrient());
        PayController controller = new PayController();
        controller.startAction(getIntent().getIntExtra("function_code", 0),
                DkPlatform.getActivityCallBack());
        controller.onOrderCheckResult(false, "");
        finish();
    }
}
