/*
 * Delivers a list of OperatorListGeSe beans through one run method.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.OperatorListGeSe;

import java.util.ArrayList;

public interface operatorListCallback {
    void run(ArrayList<OperatorListGeSe> operatorList);
}
