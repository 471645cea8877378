/*
 * Stand-in for Fast Android Networking (not served): the listener that getAsString calls on the
 * main thread with the reply text or the error.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {

    void onResponse(String response);

    void onError(ANError anError);
}
