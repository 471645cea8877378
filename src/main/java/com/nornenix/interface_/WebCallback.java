package com.nornenix.interface_;

import org.json.JSONObject;

/**
 * Receives the MRRESP object of an AEPS module web call (see MainActivity.CommonWebservice).
 */
public interface WebCallback {

    default void WebCallback(JSONObject jwebCALL) {
    }
}
