/*
 * Each declaration maps one Kotlin-style name to one field of a bus booking bean: var extensions
 * read and write, while fun extensions either only read or only write. Where a name is both a
 * property and a function, such as amount and getAmount, the @JvmName with a trailing underscore
 * keeps the two compiled static methods from sharing one JVM signature. Java sees all of these as
 * static methods of PSB_BeanAccessorsKt that take the bean as their first argument.
 */
package com.torlanix.busbooking

// The Kotlin screens reach these beans' properties in the Java-bean forms (travelname, getLength(),
// setAddress(...)) that Kotlin gives a Java bean; these extensions give the same forms here.

var PSB_AvailableGeSe.arrivalTime: String
    get() = ArrivalTime
    set(value) { ArrivalTime = value }
/**
 * Each accessor here reads or writes its capitalized field directly, with no conversion, so a
 * value comes back exactly as it was stored.
 */
var PSB_AvailableGeSe.availableSeats: String
    get() = AvailableSeats
    set(value) { AvailableSeats = value }
var PSB_AvailableGeSe.availableTrip: String
    get() = AvailableTrip
    set(value) { AvailableTrip = value }
var PSB_AvailableGeSe.busroute: String
    get() = Busroute
    set(value) { Busroute = value }
var PSB_AvailableGeSe.bustype: String
    get() = Bustype
    set(value) { Bustype = value }
var PSB_AvailableGeSe.departureTime: String
    get() = DepartureTime
    set(value) { DepartureTime = value }
var PSB_AvailableGeSe.duration: String
    get() = Duration
    set(value) { Duration = value }
var PSB_AvailableGeSe.fares: String
    get() = Fares
    set(value) { Fares = value }
var PSB_AvailableGeSe.nonAc: String
    get() = NonAc
    set(value) { NonAc = value }
var PSB_AvailableGeSe.routId: String
    get() = RoutId
    set(value) { RoutId = value }
/**
 * These PSB_AvailableGeSe fields get setters only, with no matching getter in this file. Each
 * assigns its argument unchanged; for example, setBpName(x) leaves BpName equal to x.
 */
@JvmName("setAddress_") fun PSB_AvailableGeSe.setAddress(value: String) { Address = value }
@JvmName("setBpId_") fun PSB_AvailableGeSe.setBpId(value: String) { BpId = value }
@JvmName("setBpName_") fun PSB_AvailableGeSe.setBpName(value: String) { BpName = value }
@JvmName("setContactNo_") fun PSB_AvailableGeSe.setContactNo(value: String) { ContactNo = value }
@JvmName("setDTime_") fun PSB_AvailableGeSe.setDTime(value: String) { DTime = value }
@JvmName("setDaddress_") fun PSB_AvailableGeSe.setDaddress(value: String) { Daddress = value }
@JvmName("setDbpid_") fun PSB_AvailableGeSe.setDbpid(value: String) { Dbpid = value }
@JvmName("setDconactNo_") fun PSB_AvailableGeSe.setDconactNo(value: String) { DconactNo = value }
@JvmName("setDlandmark_") fun PSB_AvailableGeSe.setDlandmark(value: String) { Dlandmark = value }
@JvmName("setDloaction_") fun PSB_AvailableGeSe.setDloaction(value: String) { Dloaction = value }
@JvmName("setDname_") fun PSB_AvailableGeSe.setDname(value: String) { Dname = value }
@JvmName("setDprime_") fun PSB_AvailableGeSe.setDprime(value: String) { Dprime = value }
@JvmName("setLandMark_") fun PSB_AvailableGeSe.setLandMark(value: String) { LandMark = value }
@JvmName("setLocation_") fun PSB_AvailableGeSe.setLocation(value: String) { Location = value }
@JvmName("setPrime_") fun PSB_AvailableGeSe.setPrime(value: String) { Prime = value }
@JvmName("setTime_") fun PSB_AvailableGeSe.setTime(value: String) { Time = value }
/**
 * Sleeper is the one Boolean among the PSB_AvailableGeSe accessors here; all the others carry
 * String.
 */
var PSB_AvailableGeSe.sleeper: Boolean
    get() = Sleeper
    set(value) { Sleeper = value }
var PSB_AvailableGeSe.travelname: String
    get() = Travelname
    set(value) { Travelname = value }
var PSB_AvailableGeSe.tripId: String
    get() = TripId
    set(value) { TripId = value }
var PSB_AvailableGeSe.unAvailable: String
    get() = UnAvailable
    set(value) { UnAvailable = value }
/**
 * The PSB_CurrentTripGeSe accessors mix Boolean and Int fields with the String name. Int values
 * such as the base fare pass through without rounding or conversion.
 */
var PSB_CurrentTripGeSe.available: Boolean
    get() = Available
    set(value) { Available = value }
var PSB_CurrentTripGeSe.basefare: Int
    get() = Basefare
    set(value) { Basefare = value }
var PSB_CurrentTripGeSe.column: Int
    get() = Column
    set(value) { Column = value }
/**
 * Read-only functions: Fare and Length have no setter here. Width can also be reached through the
 * width property below, which is why this function is renamed getWidth_ for the JVM.
 */
@JvmName("getFare_") fun PSB_CurrentTripGeSe.getFare(): Int = Fare
@JvmName("getLength_") fun PSB_CurrentTripGeSe.getLength(): Int = Length
@JvmName("getWidth_") fun PSB_CurrentTripGeSe.getWidth(): Int = Width
/**
 * The property id maps to the field ID, differing only in letter case.
 */
var PSB_CurrentTripGeSe.id: Int
    get() = ID
    set(value) { ID = value }
var PSB_CurrentTripGeSe.ladiesSeat: Boolean
    get() = LadiesSeat
    set(value) { LadiesSeat = value }
var PSB_CurrentTripGeSe.name: String
    get() = Name
    set(value) { Name = value }
/**
 * Only the first letter is lowered: oPSCAbsolute reads and writes OPSCAbsolute, and sTaxAbsolute
 * does the same for STaxAbsolute.
 */
var PSB_CurrentTripGeSe.oPSCAbsolute: Int
    get() = OPSCAbsolute
    set(value) { OPSCAbsolute = value }
var PSB_CurrentTripGeSe.row: Int
    get() = Row
    set(value) { Row = value }
var PSB_CurrentTripGeSe.sTaxAbsolute: Int
    get() = STaxAbsolute
    set(value) { STaxAbsolute = value }
@JvmName("setDoubleBirth_") fun PSB_CurrentTripGeSe.setDoubleBirth(value: Boolean) { DoubleBirth = value }
/**
 * Sets SeatMap, whose values are themselves PSB_CurrentTripGeSe seats keyed by String.
 */
@JvmName("setSeatMap_") fun PSB_CurrentTripGeSe.setSeatMap(value: HashMap<String, PSB_CurrentTripGeSe>) { SeatMap = value }
var PSB_CurrentTripGeSe.width: Int
    get() = Width
    set(value) { Width = value }
var PSB_CurrentTripGeSe.zIndex: Int
    get() = ZIndex
    set(value) { ZIndex = value }
/**
 * PSB_BusReportGeSe gets both forms for most fields: a property such as amount and explicit
 * functions such as getAmount and setAmount. Both forms reach the same field, so either can be
 * used.
 */
var PSB_BusReportGeSe.amount: String
    get() = Amount
    set(value) { Amount = value }
var PSB_BusReportGeSe.bookid: String
    get() = Bookid
    set(value) { Bookid = value }
var PSB_BusReportGeSe.fromStation: String
    get() = FromStation
    set(value) { FromStation = value }
@JvmName("getAmount_") fun PSB_BusReportGeSe.getAmount(): String = Amount
@JvmName("getBookid_") fun PSB_BusReportGeSe.getBookid(): String = Bookid
/**
 * Checkedseat is a nullable Int mapped to the lower-case field checkedseat; it has no property
 * form here.
 */
@JvmName("getCheckedseat_") fun PSB_BusReportGeSe.getCheckedseat(): Int? = checkedseat
@JvmName("getFromStation_") fun PSB_BusReportGeSe.getFromStation(): String = FromStation
/**
 * PassDetails is typed Any?, so callers must cast what they read.
 */
@JvmName("getPassDetails_") fun PSB_BusReportGeSe.getPassDetails(): Any? = PassDetails
@JvmName("getPnrno_") fun PSB_BusReportGeSe.getPnrno(): String = Pnrno
@JvmName("getSeatName_") fun PSB_BusReportGeSe.getSeatName(): String = SeatName
@JvmName("getStatus_") fun PSB_BusReportGeSe.getStatus(): String = Status
@JvmName("getToStation_") fun PSB_BusReportGeSe.getToStation(): String = ToStation
@JvmName("getTrnDate_") fun PSB_BusReportGeSe.getTrnDate(): String = TrnDate
var PSB_BusReportGeSe.journeyDate: String
    get() = JourneyDate
    set(value) { JourneyDate = value }
var PSB_BusReportGeSe.pnrno: String
    get() = Pnrno
    set(value) { Pnrno = value }
var PSB_BusReportGeSe.psgAge: String
    get() = PsgAge
    set(value) { PsgAge = value }
var PSB_BusReportGeSe.psgEmail: String
    get() = PsgEmail
    set(value) { PsgEmail = value }
var PSB_BusReportGeSe.psgGender: String
    get() = PsgGender
    set(value) { PsgGender = value }
var PSB_BusReportGeSe.psgName: String
    get() = PsgName
    set(value) { PsgName = value }
var PSB_BusReportGeSe.seatName: String
    get() = SeatName
    set(value) { SeatName = value }
/**
 * Each setter writes the same field as the matching property where one exists; for example,
 * setPnrno and pnrno both write Pnrno. setCheckedseat and setPassDetails have no property
 * counterpart.
 */
@JvmName("setAmount_") fun PSB_BusReportGeSe.setAmount(value: String) { Amount = value }
@JvmName("setBookid_") fun PSB_BusReportGeSe.setBookid(value: String) { Bookid = value }
@JvmName("setCheckedseat_") fun PSB_BusReportGeSe.setCheckedseat(value: Int?) { checkedseat = value }
@JvmName("setFromStation_") fun PSB_BusReportGeSe.setFromStation(value: String) { FromStation = value }
@JvmName("setJourneyDate_") fun PSB_BusReportGeSe.setJourneyDate(value: String) { JourneyDate = value }
@JvmName("setPassDetails_") fun PSB_BusReportGeSe.setPassDetails(value: Any?) { PassDetails = value }
@JvmName("setPnrno_") fun PSB_BusReportGeSe.setPnrno(value: String) { Pnrno = value }
@JvmName("setPsgAge_") fun PSB_BusReportGeSe.setPsgAge(value: String) { PsgAge = value }
@JvmName("setPsgEmail_") fun PSB_BusReportGeSe.setPsgEmail(value: String) { PsgEmail = value }
@JvmName("setPsgGender_") fun PSB_BusReportGeSe.setPsgGender(value: String) { PsgGender = value }
@JvmName("setPsgName_") fun PSB_BusReportGeSe.setPsgName(value: String) { PsgName = value }
@JvmName("setSeatName_") fun PSB_BusReportGeSe.setSeatName(value: String) { SeatName = value }
@JvmName("setStatus_") fun PSB_BusReportGeSe.setStatus(value: String) { Status = value }
@JvmName("setToStation_") fun PSB_BusReportGeSe.setToStation(value: String) { ToStation = value }
@JvmName("setTrnDate_") fun PSB_BusReportGeSe.setTrnDate(value: String) { TrnDate = value }
/**
 * status, toStation and trnDate complete the property forms of fields whose getter and setter
 * functions appear above.
 */
var PSB_BusReportGeSe.status: String
    get() = Status
    set(value) { Status = value }
var PSB_BusReportGeSe.toStation: String
    get() = ToStation
    set(value) { ToStation = value }
var PSB_BusReportGeSe.trnDate: String
    get() = TrnDate
    set(value) { TrnDate = value }
