package com.solritra.rmgmoneytransfer.Interface;

/**
 * A list whose rows can be dragged to another place or swiped away: the RDT module's.
 */
public interface onMoveAndSwipedListener extends com.solritra.rdtmoneytransfer.Interface.onMoveAndSwipedListener {
}
