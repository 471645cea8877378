/*
 * Shows the whole of newsInfo on its own page, turning each run of five spaces into a blank line
 * so the pieces stand apart; back returns to the home page.
 */
package com.torlanix;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The whole news text that the home page's ticker scrolls.
 */
public class NewsTickerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_ticker);
        toolbardesign(getString(R.string.news));
        ((TextView) findViewById(R.id.txt_news)).setText(newsInfo.replace("     ", "\n\n"));
    }

    @Override
    public void onBackPressed() {
        backToHome("home");
    }
}
