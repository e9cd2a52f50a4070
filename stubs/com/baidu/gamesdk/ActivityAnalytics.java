/*
 * Stand-in for the Baidu game SDK (sign-in, billing, ads and analytics), which no registry serves.
 * Only the members the Baidu plugin calls; no server is reached.
 */
package com.baidu.gamesdk;

import android.app.Activity;

/** Records nothing here. */
public class ActivityAnalytics {
    public ActivityAnalytics(Activity activity) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
