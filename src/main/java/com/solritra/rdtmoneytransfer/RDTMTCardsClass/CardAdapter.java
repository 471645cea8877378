package com.solritra.rdtmoneytransfer.RDTMTCardsClass;

/**
 * A pager adapter of cards whose elevation ShadowTransformer raises while swiping: the NPP
 * module's.
 */
public interface CardAdapter extends com.solritra.nppmoneytransfer.NPPMTCardsClass.CardAdapter {
}
