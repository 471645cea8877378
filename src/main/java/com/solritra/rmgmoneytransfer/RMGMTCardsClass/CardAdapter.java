package com.solritra.rmgmoneytransfer.RMGMTCardsClass;

/**
 * A pager adapter of cards whose elevation ShadowTransformer raises while swiping: the RDT
 * module's.
 */
public interface CardAdapter extends com.solritra.rdtmoneytransfer.RDTMTCardsClass.CardAdapter {
}
