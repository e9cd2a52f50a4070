/*
 * Stand-in for the Bridetra platform SDK (sign-in and billing), which no registry serves.
 * Only the members the Bridetra plugin and PayController call; no server is reached.
 */
package com.bridetra.platform.listener;

public interface OrderCheckListener {
    void onOrderCheckResult(boolean needQuery, String data);
}
