package com.norvalia.AsyncLib;

import com.norvalia.BeansLib.TrnReportStatusGeSe;

import java.util.ArrayList;

/**
 * Holds the transactions of the last report fetched, which the report tabs filter by service type.
 */
public class AsynctaskTrnReports {

    public static ArrayList<TrnReportStatusGeSe> trnreportArray = new ArrayList<>();
}
