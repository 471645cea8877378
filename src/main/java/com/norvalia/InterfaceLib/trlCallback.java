/*
 * Delivers a list of TRLDefaultGeSe beans through one run method.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.TRLDefaultGeSe;

import java.util.ArrayList;

public interface trlCallback {
    void run(ArrayList<TRLDefaultGeSe> list);
}
