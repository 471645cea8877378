/*
 * Delivers a list of VoucherGeSe beans through one run method.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.VoucherGeSe;

import java.util.ArrayList;

public interface VoucherReportCallback {
    void run(ArrayList<VoucherGeSe> list);
}
