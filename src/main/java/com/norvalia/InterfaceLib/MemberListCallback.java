/*
 * Delivers a list of MemebrListGeSe beans through one run method.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.MemebrListGeSe;

import java.util.ArrayList;

public interface MemberListCallback {
    void run(ArrayList<MemebrListGeSe> memberList);
}
