package com.solritra.rdtmoneytransfer.RDTMTCardsClass;

import androidx.viewpager.widget.ViewPager;

/**
 * Raises the card being swiped to and lowers the one being left: the NPP module's.
 */
public class ShadowTransformer extends com.solritra.nppmoneytransfer.NPPMTCardsClass.ShadowTransformer {

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        super(viewPager, adapter);
    }
}
