/*
 * Stand-in for the Bridetra platform SDK (sign-in and billing), which no registry serves.
 * Only the members the Bridetra plugin and PayController call; no server is reached.
 */
package com.bridetra.platform;

public class PlatformManager {
    private static final PlatformManager instance = new PlatformManager();
    private final ViewManager viewManager = new ViewManager();

    public static PlatformManager getInstance() {
        return instance;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }
}
