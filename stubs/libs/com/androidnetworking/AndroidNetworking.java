/*
 * Stand-in for Fast Android Networking (com.androidnetworking, not served): the entry point that
 * starts a POST request builder; the requests themselves run on OkHttp (see ANRequest).
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** Cancels the queued and running requests built with this tag. */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
