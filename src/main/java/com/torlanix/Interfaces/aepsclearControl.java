/*
 * Declares two methods: a selection taking an integer service id, and a parameterless clear call.
 */
package com.torlanix.Interfaces;

public interface aepsclearControl {
    void selectCall(int serviceId);
    void onClearControl();
}
