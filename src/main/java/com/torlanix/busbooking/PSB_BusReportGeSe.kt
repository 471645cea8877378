/*
 * Holds one booking-report row as mutable fields. All are strings defaulting to empty except the
 * untyped PassDetails and the nullable checkedseat.
 */
package com.torlanix.busbooking

class PSB_BusReportGeSe {
    var Bookid = ""
    var Pnrno = ""
    var TrnDate = ""
    var JourneyDate = ""
    var FromStation = ""
    var ToStation = ""
    var Amount = ""
    var Status = ""
    var PsgName = ""
    var PsgEmail = ""
    var PsgAge = ""
    var PsgGender = ""
    var SeatName = ""
    var passrsingcansel = ""
    var PassDetails: Any? = null
    var checkedseat: Int? = null
}
