package com.solritra.rmgmoneytransfer.RMGMTCardsClass;

import androidx.viewpager.widget.ViewPager;

/**
 * Raises the card being swiped to and lowers the one being left: the RDT module's.
 */
public class ShadowTransformer extends com.solritra.rdtmoneytransfer.RDTMTCardsClass.ShadowTransformer {

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        super(viewPager, adapter);
    }
}
