/*
 * Stand-in for the Bridetra platform SDK (sign-in and billing), which no registry serves.
 * Only the members the Bridetra plugin and PayController call; no server is reached.
 */
package com.bridetra.platform.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBuilder {
    private static final ResponseBuilder instance = new ResponseBuilder();

    public static ResponseBuilder getInstance() {
        return instance;
    }

    /** {"state_code":code,"message":message,"cp_order_id":data} */
    public String build(int code, String message, String data) {
        try {
            JSONObject json = new JSONObject();
            json.put("state_code", code);
            json.put("message", message);
            json.put("cp_order_id", data);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
