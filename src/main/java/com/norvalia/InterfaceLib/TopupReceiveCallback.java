/*
 * Delivers a list of TopupReceiveListGeSe beans through one run method.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.TopupReceiveListGeSe;

import java.util.ArrayList;

public interface TopupReceiveCallback {
    void run(ArrayList<TopupReceiveListGeSe> list);
}
