package com.nornenix.dialogs

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A full-screen dialog showing an HTML page the service sent (the mini statement) under its title;
 * Close dismisses it and hands the dialog, title and page to the callback.
 */
class NppFullScreenWebDialog(
    context: Context,
    html: String,
    title: String,
    onClose: (Dialog, String, String) -> Unit
) : Dialog(context, android.R.style.Theme_Material_Light_NoActionBar) {

    init {
        val page = LinearLayout(context)
        page.orientation = LinearLayout.VERTICAL
        val heading = TextView(context)
        heading.text = title
        heading.textSize = 18f
        heading.setPadding(24, 24, 24, 24)
        page.addView(heading)
        val web = WebView(context)
        web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        page.addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val close = Button(context)
        close.text = "Close"
        close.setOnClickListener {
            dismiss()
            onClose(this, title, html)
        }
        page.addView(close)
        setContentView(page)
    }
}
