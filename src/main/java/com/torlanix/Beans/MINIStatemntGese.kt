/*
 * Holds one record as four mutable strings, each empty by default.
 */
package com.torlanix.Beans

class MINIStatemntGese {

    var date: String = ""
    var txntyp: String = ""
    var amount: String = ""
    var narration: String = ""
}
