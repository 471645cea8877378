/*
 * Builds a money-transfer receipt as an HTML table and sends it to Android's print service through
 * an off-screen WebView, on top of the RDT page's dialogs. doWebViewPrint lays out eleven
 * label/value rows and loads them into a new WebView. Once that page has finished loading, it
 * hands the view's print adapter to PrintManager. A static list holds each WebView from loading
 * until its print job starts.
 */
package com.solritra.rmgmoneytransfer;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.solritra.rdtmoneytransfer.RDTBasePage;

import java.util.ArrayList;
import java.util.List;

/**
 * The money-transfer screens' dialogs (error, success: the RDT module's) and the receipt of a
 * transfer, printed through the system's print service.
 */
public class RMGBasePage extends RDTBasePage {

    /**
     * Shared by every instance; a view is added just after its load starts and removed in
     * onPageFinished.
     */
    private static final List<WebView> pendingPrintWebViews = new ArrayList<>();

    public void doWebViewPrint(final Context context, String utr, final String trnId, String custName, String custMob,
                               String recName, String bankName, String acNo, String amount, String trnDate,
                               String status, String channel) {
        // Rows print in this order; String.valueOf below turns a null value into the text "null"
        // instead of failing.
        String[][] rows = {{"Trn Id", trnId}, {"Date", trnDate}, {"Customer Name", custName}, {"Customer No", custMob},
                {"Recipient Name", recName}, {"Bank Name", bankName}, {"Account No", acNo}, {"Channel", channel},
                {"Amount", amount}, {"UTR", utr}, {"Status", status}};
        StringBuilder html = new StringBuilder("<html><body><h2>" + TextUtils.htmlEncode(String.valueOf(CommonSettingGeSe.getAppName()))
                + "</h2><h3>Money Transfer Receipt</h3><table border=\"1\" cellpadding=\"6\">");
        for (String[] row : rows) {
            // Only the value is HTML-encoded, since the labels are fixed text.
            html.append("<tr><td>").append(row[0]).append("</td><td>").append(TextUtils.htmlEncode(String.valueOf(row[1]))).append("</td></tr>");
        }
        html.append("</table></body></html>");

        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                // Job and document are both named from the transaction id, e.g. trnId "123" gives
                // "Receipt 123"; default attributes leave paper and layout to the print dialog.
                printManager.print("Receipt " + trnId, view.createPrintDocumentAdapter("Receipt " + trnId),
                        new PrintAttributes.Builder().build());
                pendingPrintWebViews.remove(view);
            }
        });
        // No base or history URL is needed because the page is self-contained UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
        // kept until the page has loaded and gone to the print service
        pendingPrintWebViews.add(webView);
    }
}
