/*
 * Requests the news list (request type GNL) and joins each row's NEWS text into one line for a
 * ticker, which the callback receives.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.InterfaceLib.callback;

import org.json.JSONArray;

/**
 * Fetches the news lines; the callback gets them joined into one ticker text.
 */
public class AsynctaskNewsTicker {

    private final Context context;
    private final callback callback;

    public AsynctaskNewsTicker(Context context, callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void onPreExecute(String method) {
        ServiceRequest.post(context, method, ServiceRequest.credentials("GNL", ""), mrresp -> {
            StringBuilder news = new StringBuilder();
            JSONArray array = mrresp.optJSONArray("STMSG");
            if (mrresp.getInt("STCODE") == 0 && array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Five spaces separate items, with none before the first: rows A and B give "A
                    // B".
                    news.append(i == 0 ? "" : "     ").append(array.getJSONObject(i).getString("NEWS"));
                }
            }
            // A failure code or a non-array STMSG gives an empty string rather than an error.
            callback.run(news.toString());
        });
    }
}
