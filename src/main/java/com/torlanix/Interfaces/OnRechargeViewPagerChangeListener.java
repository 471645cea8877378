/*
 * Listener with one method that receives the index of a selected page.
 */
package com.torlanix.Interfaces;

public interface OnRechargeViewPagerChangeListener {

        void onPageSelected(int position);
}
