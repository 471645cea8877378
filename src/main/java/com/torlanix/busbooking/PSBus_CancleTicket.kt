/*
 * Declares a fragment whose onCreate only calls the superclass and adds nothing.
 */
package com.torlanix.busbooking

import android.os.Bundle

import androidx.fragment.app.Fragment

class PSBus_CancleTicket : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

}
