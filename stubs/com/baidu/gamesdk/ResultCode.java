/*
 * Stand-in for the Baidu game SDK (sign-in, billing, ads and analytics), which no registry serves.
 * Only the members the Baidu plugin calls; no server is reached.
 */
package com.baidu.gamesdk;

public final class ResultCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 1;
    public static final int FAIL = -1;
    public static final int SESSION_INVALID = -2;

    private ResultCode() {
    }
}
