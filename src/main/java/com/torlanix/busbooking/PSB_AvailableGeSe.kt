/*
 * Holds one record as mutable fields, with strings empty and booleans false by default. Two
 * nullable lists of this same type let one record carry child records built from the same fields.
 */
package com.torlanix.busbooking

import java.util.ArrayList

class PSB_AvailableGeSe{
    var Travelname: String = ""
    var TripId: String = ""
    var AvailableTrip: String = ""
    var Busroute: String = ""
    var Bustype: String = ""
    var Duration: String = ""
    var DepartureTime: String = ""
    var ArrivalTime: String = ""
    var Fares: String = ""
    var AvailableSeats: String = ""
    var UnAvailable: String = ""
    /**
     * Sleeper and seater are separate flags, so both, one or neither may be true.
     */
    var Sleeper: Boolean = false
    var seater: Boolean = false
    var Time: String = ""
    var Daddress: String = ""
    var Dname: String = ""
    var Dbpid: String = ""
    var Dlandmark: String = ""
    var DconactNo: String = ""
    var Dloaction: String = ""
    var Dprime: String = ""
    var DTime: String = ""
    var NonAc: String = ""
    var Prime: String = ""
    var RoutId: String = ""
    var BpName: String = ""
    var BpId: String = ""
    var Address: String = ""
    var Location: String = ""
    var LandMark: String = ""
    var ContactNo: String = ""
    var BoardingId: String = ""
    /**
     * Null until assigned, unlike the other fields, so a reader must null-check before iterating.
     */
    var PSB_BusAbordingArray: ArrayList<PSB_AvailableGeSe>? = null
    var PSB_BusDropingArray: ArrayList<PSB_AvailableGeSe>? = null
    var idproof: Boolean = false

}
