package com.solritra.nppmoneytransfer.Interface;

/**
 * Drag and swipe callbacks of a list.
 */
public interface onMoveAndSwipedListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
