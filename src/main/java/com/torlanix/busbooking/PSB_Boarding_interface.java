/*
 * Callback that hands over chosen boarding and dropping details as strings.
 */
package com.torlanix.busbooking;

public interface PSB_Boarding_interface {
    void selectbddetails(String txtBpd, String txtDpd);
}
