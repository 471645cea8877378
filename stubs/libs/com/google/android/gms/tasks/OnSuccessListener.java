/*
 * Stand-in for Google Play services tasks (needs the device's Play services): called on the main
 * thread with a task's result.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
