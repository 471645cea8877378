/*
 * Stand-in for Google Play services tasks (com.google.android.gms.tasks, needs the device's Play
 * services): runs its work on the main looper once the listeners chained on it are in place, then
 * calls the success listeners with the result, or the failure listeners with the exception.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Task<TResult> {

    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public Task(Callable<TResult> work) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TResult result;
            try {
                result = work.call();
            } catch (Exception e) {
                for (OnFailureListener listener : failureListeners) listener.onFailure(e);
                return;
            }
            for (OnSuccessListener<? super TResult> listener : successListeners) listener.onSuccess(result);
        });
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        successListeners.add(listener);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }
}
