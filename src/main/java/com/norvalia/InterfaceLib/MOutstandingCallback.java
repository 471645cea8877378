/*
 * Delivers a list of MOutstandingGeSe beans through one run method.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.MOutstandingGeSe;

import java.util.ArrayList;

public interface MOutstandingCallback {
    void run(ArrayList<MOutstandingGeSe> list);
}
