/*
 * Stand-in for the Bridetra platform SDK (sign-in and billing), which no registry serves.
 * Only the members the Bridetra plugin and PayController call; no server is reached.
 */
package com.bridetra.platform;

import com.bridetra.platform.type.ViewType;
import com.bridetra.platform.util.Logger;

/** No pay views are drawn here: it logs the view it would show. */
public class ViewManager {
    private final Logger logger = Logger.getLogger("ViewManager");

    public void showDefaultView() {
        logger.d("show default view");
    }

    public void showView(ViewType viewType, Object data) {
        logger.d("show " + viewType);
    }
}
