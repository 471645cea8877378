package com.solritra.rdtmoneytransfer.Interface;

/**
 * Drag and swipe callbacks of a list: the NPP module's.
 */
public interface onMoveAndSwipedListener extends com.solritra.nppmoneytransfer.Interface.onMoveAndSwipedListener {
}
