package com.norvalia.HelperLib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values kept between starts: the push token and whether the server has it, and the strings
 * stored by key (such as the last login reply).
 */
public class SessionManage {

    private static final String PREF_NAME = "session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_STATUS = "token_status";

    private final SharedPreferences pref;

    public SessionManage(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getTokenStatus() {
        return pref.getBoolean(KEY_TOKEN_STATUS, false);
    }

    public void setTokenStatus(boolean status) {
        pref.edit().putBoolean(KEY_TOKEN_STATUS, status).apply();
    }

    public String getToken() {
        return pref.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        pref.edit().putString(KEY_TOKEN, token == null ? "" : token).apply();
    }

    public void setbankstrinf(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public String getStringper(String key) {
        return pref.getString(key, "");
    }

    public void setString1(String key, String value) {
        pref.edit().putString(key, value).apply();
    }
}
