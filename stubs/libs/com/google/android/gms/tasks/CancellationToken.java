/*
 * Stand-in for Google Play services tasks (needs the device's Play services): the type of
 * getCurrentLocation's token parameter; the stand-in's one-shot fetch has nothing to cancel.
 */
package com.google.android.gms.tasks;

public abstract class CancellationToken {
}
