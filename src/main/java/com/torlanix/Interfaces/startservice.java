/*
 * Interface with one parameterless method, onStartService, for a start signal.
 */
package com.torlanix.Interfaces;

public interface startservice {
    void onStartService();
}
