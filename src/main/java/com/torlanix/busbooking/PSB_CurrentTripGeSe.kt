/*
 * Models one seat of a trip's seat layout: its position, size, fares, markups, taxes, flags and
 * the passenger assigned to it. The class implements Parcelable so seats can travel between
 * Android components. writeToParcel and the Parcel constructor handle the same fields in the same
 * order. ID, maxcol, maxrow, the three passenger fields and SeatMap are not written, so a rebuilt
 * seat has them at their defaults.
 */
package com.torlanix.busbooking

import android.os.Parcel
import android.os.Parcelable

import java.util.HashMap

class PSB_CurrentTripGeSe() : Parcelable {
    var Available = true
    var Basefare = 0
    var Column = 0
    var DoubleBirth = false
    var selected = false
    var Fare = 0
    var LadiesSeat = false
    var Length = 0
    var MalesSeat = false
    var MarkupFareAbsolute = 0
    var MarkupFarePercentage = 0
    var Name: String = ""
    var OPSCAbsolute = 0
    var OPSCPercent = 0
    var RForSocialDistancing = false
    var Row = 0
    var STaxAbsolute = 0
    var STaxPercentage = 0
    var Width = 0

    var ID = 0

    var ZIndex = 0
    var maxcol = 0
    var maxrow = 0
    var passengerName = ""
    var passengerAge = 0
    var passengerGender = ""

    /**
     * Maps string keys to other seat objects. Because it is not parcelled, a seat rebuilt from a
     * Parcel starts with an empty map.
     */
    var SeatMap = HashMap<String, PSB_CurrentTripGeSe>()

    /**
     * The reads must match writeToParcel one for one, because a Parcel has no field names.
     * Swapping two reads would silently shift every value after them.
     */
    constructor(parcel: Parcel) : this() {
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        Available = parcel.readByte() != 0.toByte()
        Basefare = parcel.readInt()
        Column = parcel.readInt()
        DoubleBirth = parcel.readByte() != 0.toByte()
        selected = parcel.readByte() != 0.toByte()
        Fare = parcel.readInt()
        LadiesSeat = parcel.readByte() != 0.toByte()
        Length = parcel.readInt()
        MalesSeat = parcel.readByte() != 0.toByte()
        MarkupFareAbsolute = parcel.readInt()
        MarkupFarePercentage = parcel.readInt()
        // Name is written from a non-null String, so readString returns text here and the !!
        // holds.
        Name = parcel.readString()!!
        OPSCAbsolute = parcel.readInt()
        OPSCPercent = parcel.readInt()
        RForSocialDistancing = parcel.readByte() != 0.toByte()
        Row = parcel.readInt()
        STaxAbsolute = parcel.readInt()
        STaxPercentage = parcel.readInt()
        Width = parcel.readInt()
        ZIndex = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A new field must be added here and in the Parcel constructor at the same position.
        parcel.writeByte(if (Available) 1 else 0)
        parcel.writeInt(Basefare)
        parcel.writeInt(Column)
        parcel.writeByte(if (DoubleBirth) 1 else 0)
        parcel.writeByte(if (selected) 1 else 0)

        parcel.writeInt(Fare)

        parcel.writeByte(if (LadiesSeat) 1 else 0)
        parcel.writeInt(Length)
        parcel.writeByte(if (MalesSeat) 1 else 0)
        parcel.writeInt(MarkupFareAbsolute)
        parcel.writeInt(MarkupFarePercentage)
        parcel.writeString(Name)
        parcel.writeInt(OPSCAbsolute)
        parcel.writeInt(OPSCPercent)
        parcel.writeByte(if (RForSocialDistancing) 1 else 0)
        parcel.writeInt(Row)
        parcel.writeInt(STaxAbsolute)
        parcel.writeInt(STaxPercentage)
        parcel.writeInt(Width)
        parcel.writeInt(ZIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the class exposes the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<PSB_CurrentTripGeSe> {
        override fun createFromParcel(parcel: Parcel): PSB_CurrentTripGeSe {
            return PSB_CurrentTripGeSe(parcel)
        }

        /**
         * Returns an array of nulls that the caller fills.
         */
        override fun newArray(size: Int): Array<PSB_CurrentTripGeSe?> {
            return arrayOfNulls(size)
        }
    }


}
