/*
 * Stand-in for the Baidu game SDK (sign-in, billing, ads and analytics), which no registry serves.
 * Only the members the Baidu plugin calls; no server is reached.
 */
package com.baidu.gamesdk;

import android.app.Activity;

/** There is no ad to show: onResume tells the listener at once that the page closed. */
public class ActivityAdPage {
    private final IResponse listener;

    public ActivityAdPage(Activity activity, IResponse listener) {
        this.listener = listener;
    }

    public void onResume() {
        listener.onResponse(ResultCode.SUCCESS, "ad page closed");
    }

    public void onStop() {
    }
}
