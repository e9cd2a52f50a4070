/*
 * Stand-in for the Baidu game SDK (sign-in, billing, ads and analytics), which no registry serves.
 * Only the members the Baidu plugin calls; no server is reached.
 */
package com.baidu.gamesdk;

/** The SDK's one listener: a result code of ResultCode and a description. */
public interface IResponse {
    void onResponse(int resultCode, String resultDesc);
}
