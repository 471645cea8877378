/*
 * Delivers one String result to its caller through one run method.
 */
package com.norvalia.InterfaceLib;

public interface callback {
    void run(String result);
}
