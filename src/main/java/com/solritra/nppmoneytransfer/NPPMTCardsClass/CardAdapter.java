package com.solritra.nppmoneytransfer.NPPMTCardsClass;

import androidx.cardview.widget.CardView;

/**
 * A pager adapter of cards whose elevation ShadowTransformer raises while swiping.
 */
public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
