/*
 * Stand-in for Google Play services tasks (needs the device's Play services): called on the main
 * thread with the exception that a task failed with.
 */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnFailureListener {

    void onFailure(@NonNull Exception e);
}
