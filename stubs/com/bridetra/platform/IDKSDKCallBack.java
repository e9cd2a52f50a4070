/*
 * Stand-in for the Bridetra platform SDK (sign-in and billing), which no registry serves.
 * Only the members the Bridetra plugin and PayController call; no server is reached.
 */
package com.bridetra.platform;

/** Receives the platform's JSON answers. */
public abstract class IDKSDKCallBack {
    public abstract void onResponse(String result);
}
