package com.solritra.rdtmoneytransfer.adapter;

import androidx.fragment.app.FragmentManager;

/**
 * The pages of a tabbed screen, one fragment and title each: the NPP module's.
 */
public class ViewPagerAdapter extends com.solritra.nppmoneytransfer.adapter.ViewPagerAdapter {

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }
}
