/*
 * Shows the seat chart for one bus trip and lets the user pick seats. onCreate reads trip details
 * from the launching Intent and takes the seat list held by PSB_AvailableTripAdapter. It indexes
 * each seat by name in the shared Constvalue._seatMap and then builds one table of Buttons per
 * deck. Tapping an available seat flips its selected flag, up to _maxSeatsAllowed, and rewrites
 * the footer's seat names and total fare. The deck buttons swap which lower or upper container is
 * visible. Continue forwards the trip and the selection to PSB_BoardingDetails. Save and restore
 * look up seat Buttons by view id, so the chart must already exist when restore runs.
 */
package com.torlanix.busbooking

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import com.norvalia.BasePage
import com.norvalia.Constants
import com.torlanix.R

@Suppress("DEPRECATION", "CAST_NEVER_SUCCEEDS")
class PSB_CurrentTrip : BasePage() {
    var _cellHeight: Int = 0
    /**
     * Stays 0 until prepareSeatChart computes it. A restored value of 1 or more makes
     * prepareSeatChart skip the recomputation.
     */
    var _cellWidth = 0
    var _seatWidth = 0
    var _rows: Int = 0
    var _cols: Int = 0
    /**
     * Grid indexed [deck][row][column]. onCreate only fills deck 0.
     */
    var _seat: Array<Array<Array<PSB_CurrentTripGeSe?>?>?>? = null
    var _seatList: ArrayList<PSB_CurrentTripGeSe>? = null
    var _decks: Int = 0
    var isUpperDeckAvailable: Boolean = false
    /**
     * Running index into PSB_AvailableTripAdapter.seatArray, advanced once per cell by
     * prepareSeatChartWithCompartments and also used as each seat Button's view id. It is never
     * reset, so the upper-deck pass continues from where the lower-deck pass stopped.
     */
    var j = 0
    var _mrow: Int = 0
    var _mcol: Int = 0
    var Tcode = ""
    var bustrip = ""
    var seat = true
    var sleeper = true
    var seater = true
    var _json = ""
    /**
     * Upper bound checked in onSeatButtonClick before a seat is added to _selectedSeats.
     */
    var _maxSeatsAllowed = 6
    var Arrivaltime = ""
    var Depaturetime = ""
    /**
     * Names of the currently selected seats in tap order. Each name is a key into
     * Constvalue._seatMap.
     */
    var _selectedSeats = ArrayList<String>()
    /**
     * Index 0 is the lower compartment and index 1 the upper. The flags decide which decks
     * prepareSeatChart renders and which container the deck buttons fade in.
     */
    var _hasCompartments = BooleanArray(2)
    var Fromcity = ""
    var Tocity = ""
    var Date = ""
    var _margin = 5
    /**
     * Holds -1 until getSeatBackGroundResourceWithSeat meets the first blank-named seat whose
     * column lies strictly between 0 and _cols. After that it keeps that column.
     */
    var _emptyColomn = -1
    /**
     * Filled by prepareSeatLegendMap and read with keys assembled in
     * getSeatBackGroundResourceWithSeat.
     */
    var _seatLegendMap = HashMap<String, Int>()
    var fareList = ArrayList<Int>()
    var btype = ""
    var nac = ""
    var ac = ""
    var routid = ""
    var sourceid = ""
    var destid = ""
    var fare = ""
    private var container: LinearLayout? = null


    /**
     * Process-wide map from seat name to seat object. onCreate, the click handler, save and
     * restore all read or write it, and on continue it is passed to setSeatMap. Because it is an
     * object, entries stay between screens unless a seat with the same name overwrites them.
     */
    object Constvalue {
        var _seatMap: HashMap<String, PSB_CurrentTripGeSe> = HashMap()
    }


    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psb_seatlayout)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }

        val _intValue = intent
        // Each getStringExtra below uses !!, so a missing string extra throws and the activity
        // cannot be created.
        Tcode = _intValue.getStringExtra("Tripcode")!!

        seat = _intValue.getBooleanExtra("availableseat", false)
        sleeper = _intValue.getBooleanExtra("sleeper", false)
        seater = _intValue.getBooleanExtra("seater", false)
        bustrip = _intValue.getStringExtra("busrout")!!
        Fromcity = _intValue.getStringExtra("fcity")!!
        Tocity = _intValue.getStringExtra("tcity")!!
        Date = _intValue.getStringExtra("date")!!
        Arrivaltime = _intValue.getStringExtra("Atime")!!
        Depaturetime = _intValue.getStringExtra("Dtime")!!
        _mcol = _intValue.getIntExtra("Maxcol", 0)
        _mrow = _intValue.getIntExtra("maxrow", 0)
        btype = _intValue.getStringExtra("Bustype")!!
        destid = _intValue.getStringExtra("destiD")!!
        sourceid = _intValue.getStringExtra("sourceId")!!
        nac = _intValue.getStringExtra("NonAC")!!
        ac = _intValue.getStringExtra("AC")!!
        routid = _intValue.getStringExtra("routeid")!!
        fare = _intValue.getStringExtra("Fares")!!
        // travename and id_proof are written into the companion object, so their values outlive
        // this instance.
        travename = _intValue.getStringExtra("travelname")!!
        id_proof = _intValue.getBooleanExtra("idproof", false)

        toolbardesign("select your seats")

        findViewById<TextView>(R.id.txt_arrivaltime).text = Arrivaltime
        findViewById<TextView>(R.id.txt_depaturetime).text = Depaturetime + ", " + Date
        findViewById<TextView>(R.id.txt_fromto).text = btype
        findViewById<TextView>(R.id.txt_travename).text = travename

        showLoadingAlert()
        _seatList = ArrayList()

        // zIndex 1 on the adapter's SeatData marks an upper deck. It sets _decks to 1 and
        // isUpperDeckAvailable to true; any other value gives _decks 2 and no upper deck.
        if (PSB_AvailableTripAdapter.SeatData!!.zIndex == 1) {

            _decks = 1
            isUpperDeckAvailable = true

        } else {
            isUpperDeckAvailable = false
            _decks = 2
        }
        prepareSeatLegendMap()
        // The lower compartment is flagged unconditionally. The upper one is flagged only when an
        // upper deck was detected above.
        _hasCompartments[0] = true
        _hasCompartments[1] = isUpperDeckAvailable
        // Replaces the empty list created earlier with the adapter's own list. From here on
        // _seatList and seatArray refer to the same list object.
        _seatList = PSB_AvailableTripAdapter.seatArray
        _cols = _mcol
        _rows = _mrow
        // The deck radio group starts hidden and is shown only in the upper-deck branch below.
        deckButtonGrp = findViewById<View>(R.id.levelsRadioGroup) as RadioGroup
        deckButtonGrp!!.visibility = View.GONE

        if (isUpperDeckAvailable) {
            val flag_upper = true
            _decks = 1
            deckButtonGrp!!.visibility = View.VISIBLE
            PSB_AvailableTripAdapter.SeatData!!.setDoubleBirth(flag_upper)
        }

        try {
            // Sizes each dimension from the seat count n, giving 3 × n × n. For example, 40 seats
            // give 3 × 40 × 40, so any row or column below n fits. If creation throws, the trace
            // is printed and _seat stays null.
            _seat = java.lang.reflect.Array.newInstance(PSB_CurrentTripGeSe::class.java, 3, _seatList!!.size, _seatList!!.size) as Array<Array<Array<PSB_CurrentTripGeSe?>?>?>
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // For each seat, its fare is considered for fareList, it is stored under its name (a later
        // seat with the same name replaces an earlier one), and it is placed at [0][row][column].
        for (i in _seatList!!.indices) {
            val seat = _seatList!![i]
            updateFareList(seat)
            Constvalue._seatMap[seat.name.toString()] = seat
            _seat!![0]!![seat.row]!![seat.column] = seat
        }

        // The chart is built only after the map is filled, because the seat backgrounds and click
        // handlers depend on _seatMap and _seatList.
        prepareSeatChart()
        hideLoadingAlert()
        findViewById<View>(R.id.backButton).setOnClickListener { onBackPressed() }

    }


    /**
     * Writes the keys read by onRestoreInstanceState. Any failure ends in the error toast.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState)
        try {
            // _json is refreshed from the adapter's stored response string before being written,
            // rather than reusing the field's earlier value.
            _json = PSB_AvailableTripAdapter.resStrresponse
            savedInstanceState.putString("_json", _json)
            savedInstanceState.putInt("_cellWidth", _cellWidth)
            savedInstanceState.putInt("_seatWidth", _seatWidth)
            val selectedSeatsParcelableArray = ArrayList<PSB_CurrentTripGeSe>()
            // Every selected name must have a map entry. Otherwise !! throws and the catch below
            // shows the toast.
            for (name in _selectedSeats) {
                selectedSeatsParcelableArray.add(Constvalue._seatMap[name]!!)
            }
            savedInstanceState.putParcelableArrayList("_selectedSeatsArray", selectedSeatsParcelableArray)
            // Counts as upper shown if either upper container is visible, and stores the result as
            // 1 or 0.
            val upperShown = findViewById<View>(R.id.upperDeckLinearLayout).visibility == View.VISIBLE || findViewById<View>(R.id.upperDeckRelativeLayout).visibility == View.VISIBLE
            savedInstanceState.putInt("isUpperDeckShown", if (upperShown) 1 else 0)
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this,
                    "Unable to load the data. Please retry or choose another bus",R.drawable.error)
        }

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            _cellWidth = savedInstanceState.getInt("_cellWidth")
            _seatWidth = savedInstanceState.getInt("_seatWidth")
            // This key is required; if it is absent, !! throws and the catch shows the toast.
            val selectedSeatsParcelableArray = savedInstanceState.getParcelableArrayList<PSB_CurrentTripGeSe>("_selectedSeatsArray")!!
            _selectedSeats.clear()
            for (i in selectedSeatsParcelableArray.indices) {
                val seat = selectedSeatsParcelableArray[i]
                _selectedSeats.add(seat.name)
                // The restored seat objects replace the map entries, so their saved selected flags
                // decide the backgrounds set next. Each Button is found through the seat's id
                // field; if no view has that id, the cast throws and the catch runs.
                Constvalue._seatMap[seat.name] = seat
                (findViewById<View>(seat.id.toInt()) as Button).setBackgroundResource(getSeatBackGroundResourceWithSeat(seat))
                (findViewById<View>(seat.id.toInt()) as Button).text = seat.name
            }
            updateSelectedSeatsTextView()
            // Deck visibility is replayed only when _decks is 1, and the second call decides what
            // stays visible. For example, isUpperDeckShown = 1 calls lower then upper, leaving the
            // upper deck showing.
            if (_decks == 1) {
                if (savedInstanceState.getInt("isUpperDeckShown") != 0) {
                    onLowerButtonClick(null)
                    onUpperButtonClick(null)
                } else {
                    onUpperButtonClick(null)
                    onLowerButtonClick(null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this,
                    "Unable to load the data. Please retry or choose another bus",R.drawable.error)
        }

    }


    /**
     * The view argument is not read, so restore can pass null. With an upper compartment it fades
     * in the upper linear layout and hides the other three; otherwise it fades in the upper
     * relative layout instead.
     */
    fun onUpperButtonClick(view: View?) {

        if (_hasCompartments[1]) {
            findViewById<View>(R.id.lowerDeckLinearLayout).visibility = View.GONE
            Util.animateFadeIn(findViewById(R.id.upperDeckLinearLayout))
            findViewById<View>(R.id.lowerDeckRelativeLayout).visibility = View.GONE
            findViewById<View>(R.id.upperDeckRelativeLayout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.lowerDeckLinearLayout).visibility = View.GONE
            findViewById<View>(R.id.upperDeckLinearLayout).visibility = View.GONE
            findViewById<View>(R.id.lowerDeckRelativeLayout).visibility = View.GONE
            Util.animateFadeIn(findViewById(R.id.upperDeckRelativeLayout))
        }
    }

    /**
     * With a lower compartment it fades in the lower linear layout and keeps the lower relative
     * layout visible alongside it. Otherwise only the lower relative layout is faded in.
     */
    fun onLowerButtonClick(view: View?) {
        if (_hasCompartments[0]) {
            Util.animateFadeIn(findViewById(R.id.lowerDeckLinearLayout))
            findViewById<View>(R.id.upperDeckLinearLayout).visibility = View.GONE
            findViewById<View>(R.id.lowerDeckRelativeLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.upperDeckRelativeLayout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.lowerDeckLinearLayout).visibility = View.GONE
            findViewById<View>(R.id.upperDeckLinearLayout).visibility = View.GONE
            Util.animateFadeIn(findViewById(R.id.lowerDeckRelativeLayout))
            findViewById<View>(R.id.upperDeckRelativeLayout).visibility = View.GONE
        }
    }

   /**
    * Assigned in onCreate. It is hidden unless an upper deck was detected.
    */
   @SuppressLint("WrongConstant")
   var deckButtonGrp: RadioGroup? = null

    /**
     * Proceeds only when at least one seat is selected. The seat list and fare are read from the
     * footer TextViews, so they carry whatever updateSelectedSeatsTextView last wrote. finish
     * removes this screen once the next one starts. Exceptions are only printed, leaving the user
     * on this screen.
     */
    @SuppressLint("WrongConstant")
    fun onContinueButtonClick(view: View?) {
        try {
            if (validateForm()) {
                val nextScreenIntent = Intent(this, PSB_BoardingDetails::class.java)
                nextScreenIntent.putExtra("Busroute", bustrip)
                nextScreenIntent.putExtra("seatno", findViewById<TextView>(R.id.selectedSeatsTextView).text)
                nextScreenIntent.putExtra("Basefare", findViewById<TextView>(R.id.totalFareTextView).text)
                nextScreenIntent.putExtra("sid", sourceid)
                nextScreenIntent.putExtra("did", destid)
                nextScreenIntent.putExtra("ac", ac)
                nextScreenIntent.putExtra("nac", nac)
                nextScreenIntent.putExtra("rid", routid)
                nextScreenIntent.putExtra("btype", btype)
                nextScreenIntent.putExtra("tripid", Tcode)
                nextScreenIntent.putExtra("date", Date)
                nextScreenIntent.putExtra("Atime",  Arrivaltime)
                nextScreenIntent.putExtra("Dtime",  Depaturetime)
                nextScreenIntent.putExtra("sleeper", sleeper)
                nextScreenIntent.putExtra("fcity", Fromcity)
                nextScreenIntent.putExtra("tocity", Tocity)
                nextScreenIntent.putExtra("Fare", fare)
                nextScreenIntent.putExtra(Constants.intenttag_seatselctList, _selectedSeats)
                // The shared seat map is handed over through a new PSB_CurrentTripGeSe instance
                // before the next screen starts.
                PSB_CurrentTripGeSe().setSeatMap(Constvalue._seatMap)

                startActivity(nextScreenIntent)
                finish()
            } else {
                Toast.makeText(this, "Select a seat to continue", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    // Collects each distinct positive base fare of an available seat.
    fun updateFareList(paramSeat: PSB_CurrentTripGeSe) {
        // All three checks must hold: the fare is not already listed, it is above 0, and the seat
        // is available. For example, fares 500 (available), 500 (available), 0 and 650 (booked)
        // leave fareList as [500].
        if (!fareList.contains(paramSeat.basefare) && 0 < paramSeat.basefare && true == paramSeat.available) {
            fareList.add(paramSeat.basefare)
        }
    }

    // Maps each seat legend key (type, state, gender, orientation) to its drawable.
    fun prepareSeatLegendMap() {
        // Keys follow "ico_" + seater or sleeper + state + gender + orientation; for example, an
        // available ladies' vertical sleeper reads "ico_sleeper_available_female_v". Booked male
        // entries reuse the plain booked drawable, so only booked female seats look different.
        _seatLegendMap.put("ico_seater_booked", R.drawable.ico_seater_booked)
        _seatLegendMap.put("ico_seater_booked_male", R.drawable.ico_seater_booked)
        _seatLegendMap.put("ico_seater_booked_female", R.drawable.ico_seater_booked_female)

        _seatLegendMap.put("ico_seater_available", R.drawable.ico_seater_available)
        _seatLegendMap.put("ico_seater_available_female", R.drawable.ico_seater_female)
        _seatLegendMap.put("ico_seater_available_male", R.drawable.ico_seater_male)

        _seatLegendMap.put("ico_seater_selected", R.drawable.ico_seater_selected)

        _seatLegendMap.put("ico_sleeper_booked_h", R.drawable.ico_sleeper_booked_h)
        _seatLegendMap.put("ico_sleeper_booked_male_h", R.drawable.ico_sleeper_booked_h)
        _seatLegendMap.put("ico_sleeper_booked_female_h", R.drawable.ico_sleeper_booked_female_h)

        _seatLegendMap.put("ico_sleeper_available_h", R.drawable.ico_sleeper_available_h)
        _seatLegendMap.put("ico_sleeper_available_female_h", R.drawable.ico_sleeper_female_h)
        _seatLegendMap.put("ico_sleeper_available_male_h", R.drawable.ico_sleeper_male_h)

        _seatLegendMap.put("ico_sleeper_selected_h", R.drawable.ico_sleeper_selected_h)


        _seatLegendMap.put("ico_sleeper_booked_v", R.drawable.ico_sleeper_booked_v)
        _seatLegendMap.put("ico_sleeper_booked_male_v", R.drawable.ico_sleeper_booked_v)
        _seatLegendMap.put("ico_sleeper_booked_female_v", R.drawable.ico_sleeper_booked_female_v)

        _seatLegendMap.put("ico_sleeper_available_v", R.drawable.ico_sleeper_available_v)
        _seatLegendMap.put("ico_sleeper_available_female_v", R.drawable.ico_sleeper_female_v)
        _seatLegendMap.put("ico_sleeper_available_male_v", R.drawable.ico_sleeper_male_v)

        _seatLegendMap.put("ico_sleeper_selected_v", R.drawable.ico_sleeper_selected_v)
    }


    /**
     * Sizes the cells, adds the steering marker to the lower deck, then renders the flagged
     * compartments. Any exception, including division by zero when _cols is 0, ends in the error
     * toast.
     */
    fun prepareSeatChart() {

        try {
            val displayMetrics = DisplayMetrics()
            this.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val layouts = arrayOf<RelativeLayout>(findViewById(R.id.lowerDeckRelativeLayout), findViewById(R.id.upperDeckRelativeLayout))


            if (_cellWidth < 1) {

                // The usable width is the screen width minus two horizontal margins. It is divided
                // by _cols, or by 6 when there are fewer than 6 columns. For example, a usable
                // 1048 px gives 174 for 4 columns and 131 for 8.
                _cellWidth = (displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2) / _cols
                if (_cols < 6)
                    _cellWidth = (displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2) / 6
                // The height is scaled from the width by 82 over
                // Constants.AppCompatTheme_ratingBarStyle.
                _cellHeight = _cellWidth * 82 / Constants.AppCompatTheme_ratingBarStyle
            }

            if (_hasCompartments[0]) {
                findViewById<View>(R.id.lowerDeckLinearLayout).visibility = View.VISIBLE
                findViewById<View>(R.id.upperDeckLinearLayout).visibility = View.GONE
                findViewById<View>(R.id.lowerDeckRelativeLayout).visibility = View.VISIBLE
                findViewById<View>(R.id.upperDeckRelativeLayout).visibility = View.GONE
            }
            // An empty view spanning _cols − 1 cells pushes the steering image to the right, since
            // the image is placed RIGHT_OF it. The two ids share the same base and differ by one.
            val _wheelStand = View(this)
            _wheelStand.id = Constants.AUTH_API_INVALID_CREDENTIALS + _rows * 10 + _cols + 2
            val _steering = ImageView(this)
            _steering.id = Constants.AUTH_API_INVALID_CREDENTIALS + _rows * 10 + _cols + 1
            var width = _cellWidth * 10 / Constants.AppCompatTheme_ratingBarStyle
            var height = _cellWidth * 50 / Constants.AppCompatTheme_ratingBarStyle
            var leftMargin = _cellWidth * 50 / Constants.AppCompatTheme_ratingBarStyle
            var topMargin = (_cellWidth * 10 / Constants.AppCompatTheme_ratingBarStyle * 1.5).toInt()
            // These adjustments shrink width to _cellWidth − 2·leftMargin and height to
            // _cellHeight − 2·topMargin, so the image plus its margins fills exactly one cell.
            if (_cellWidth != width + leftMargin + leftMargin)
                width = _cellWidth + width - (width + leftMargin + leftMargin)

            if (_cellHeight != height + topMargin + topMargin)
                height = _cellHeight + height - (height + topMargin + topMargin)
            var params: RelativeLayout.LayoutParams? = RelativeLayout.LayoutParams(_cellWidth * (_cols - 1), height)
            layouts[0].addView(_wheelStand, params)

            params = RelativeLayout.LayoutParams(width, height)
            params.setMargins(leftMargin, topMargin, 2, topMargin)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            params.addRule(RelativeLayout.RIGHT_OF, _wheelStand.id)
            layouts[0].addView(_steering, params)


            // The compartment number is passed as d: 1 for lower and 2 for upper. It selects
            // horizontalLayouts[d − 1].
            if (_hasCompartments[0]) {
                prepareSeatChartWithCompartments(1)
            }
            if (_hasCompartments[1]) {
                prepareSeatChartWithCompartments(2)
            }


        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this,
                    "Unable to load the data. Please retry or choose another bus",R.drawable.error)
        }

    }



    /**
     * Walks seatArray from the current j, with i as the column cursor (0.._cols) and k as the pass
     * counter (0.._rows). Pass 0 creates one TableRow per column position and tags it with i;
     * later passes look those rows up by tag and append to them. Each TableRow therefore gathers
     * the cells that share a column index. When no row carries the tag, tr is null and most cells
     * are not added.
     */
    private fun prepareSeatChartWithCompartments(d: Int) {


        val horizontalLayouts = arrayOf<LinearLayout>(findViewById(R.id.lowerDeckLinearLayout), findViewById(R.id.upperDeckLinearLayout))
        val width = (windowManager.defaultDisplay.width - _margin * 9 - 10) / 9
        var tr: TableRow? = null
        val tableLayoutParams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1.0f)
        val tableRowParams = TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT)

        val table = TableLayout(this)
        tableLayoutParams.setMargins(10, 10, 10, 10)
        table.layoutParams = tableLayoutParams
        table.gravity = Gravity.CENTER
        var i = 0
        var k = 0
        var z = 0
        while (i <= _cols) {

            // Only the first pass creates rows. Later passes depend on a row with tag i having
            // been created in pass 0.
            if (k == 0) {

                tr = TableRow(this)
                tr.tag = i

            } else {

                tr = table.findViewWithTag(i)

            }

            // z counts 1×1 seats placed into a shared vertical LinearLayout when the bus has both
            // seaters and sleepers. Resetting at 2 stacks such seats in pairs.
            if (z == 2) {
                z = 0
            }

            val seat = PSB_AvailableTripAdapter.seatArray[j]
            if (seat.name != "") {

                if ((seater && sleeper) && seat.getLength() == 1 && seat.getWidth() == 1) {

                    var linear: LinearLayout? = null

                    // The first seat of a pair gets a new layout tagged with its index. The second
                    // reuses the layout tagged with the previous index (j − 1), found in the row
                    // tagged i − 1.
                    if (z == 0) {
                        linear = LinearLayout(this)
                        linear.tag = "linearLayout$j"
                    } else {
                        val previousButtonIndex = j - 1
                        linear = if (tr == null) {
                            tr = table.findViewWithTag(i - 1)
                            if (tr != null) {
                                tr.findViewWithTag("linearLayout$previousButtonIndex")
                            } else {
                                null
                            }
                        } else {
                            if (tr.parent == null) {
                                table.addView(tr)
                            }
                            tr = table.findViewWithTag(i - 1)
                            tr?.findViewWithTag("linearLayout$previousButtonIndex")
                        }
                    }

                    linear!!.orientation = LinearLayout.VERTICAL

                    // addView with these params replaces the TableRow params set on the Button, so
                    // a paired seat ends up width·100 × length·80 with 10 px margins.
                    val linearLayoutParams = LinearLayout.LayoutParams(seat.width * 100, seat.getLength() * 80)
                    linearLayoutParams.setMargins(10, 10, 10, 10)

                    val _seatButton = Button(this)
                    _seatButton.id = j
                    _seatButton.setTextColor(resources.getColor(R.color.btn_text_shadow))
                    _seatButton.text = seat.name

                    _seatButton.setBackgroundResource(getSeatBackGroundResourceWithSeat(seat))

                    val params: TableRow.LayoutParams

                    // Sizes are fixed pixel multiples: a vertical sleeper (length 2, width 1) gets
                    // 90 × 160, a horizontal one (length 1, width 2) gets 60 × 80, and other
                    // shapes get 30 × 50.
                    if (seat.getLength() == 2 && seat.width == 1) {
                        params = TableRow.LayoutParams(seat.width * 90, seat.getLength() * 80)
                    } else if (seat.getLength() == 1 && seat.width == 2) {
                        params = TableRow.LayoutParams(seat.width * 30, seat.getLength() * 80)
                    } else {
                        params = TableRow.LayoutParams(seat.width * 30, seat.getLength() * 50)
                    }

                    // The very first lower-deck button gets plain 10 px margins. Every other
                    // horizontal sleeper gets a −80 right margin, which draws the next cell over
                    // it.
                    if (d == 1 && j == 0) {
                        params.setMargins(10, 10, 10, 10)
                    } else {

                        if (seat.getLength() == 1 && seat.width == 2) {
                            params.setMargins(10, 10, -80, 10)
                        } else {
                            params.setMargins(10, 10, 10, 10)
                        }

                    }

                    _seatButton.setPadding(10, 10, 10, 10)
                    _seatButton.textSize = 10f
                    _seatButton.layoutParams = params

                    // Only available seats get a tag and a listener. The tag is the seat name,
                    // which onSeatButtonClick casts and uses as the map key, so booked seats never
                    // reach that handler.
                    if (seat.available) {

                        _seatButton.tag = seat.name
                        _seatButton.setOnClickListener {
                            try {
                                onSeatButtonClick(it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    linear.addView(_seatButton, linearLayoutParams)
                    z++

                    if (tr != null) {
                        // Removing and re-adding the shared layout moves it to the end of the row.
                        tr.layoutParams = params
                        if (tr.parent == null) {
                            tr.addView(linear)
                        } else {
                            tr.removeView(linear)
                            tr.addView(linear)
                        }
                    }
                } else {

                    val _seatButton = Button(this)
                    _seatButton.id = j
                    _seatButton.setTextColor(resources.getColor(R.color.btn_text_shadow))
                    _seatButton.text = seat.name

                    _seatButton.setBackgroundResource(getSeatBackGroundResourceWithSeat(seat))

                    val params: TableRow.LayoutParams

                    // Outside the paired case, 1×1 and other shapes get width·100 × length·80
                    // instead of the 30 × 50 used above.
                    if (seat.getLength() == 2 && seat.width == 1) {
                        params = TableRow.LayoutParams(seat.width * 90, seat.getLength() * 80)
                    } else if (seat.getLength() == 1 && seat.width == 2) {
                        params = TableRow.LayoutParams(seat.width * 30, seat.getLength() * 80)
                    } else {
                        params = TableRow.LayoutParams(seat.width * 100, seat.getLength() * 80)
                    }

                    if (d == 1 && j == 0) {
                        params.setMargins(10, 10, 10, 10)
                    } else {

                        if (seat.getLength() == 1 && seat.width == 2) {
                            params.setMargins(10, 10, -80, 10)
                        } else {
                            params.setMargins(10, 10, 10, 10)
                        }

                    }

                    _seatButton.setPadding(10, 10, 10, 10)
                    _seatButton.textSize = 10f
                    _seatButton.layoutParams = params

                    if (seat.available) {

                        _seatButton.tag = seat.name
                        _seatButton.setOnClickListener {
                            try {
                                onSeatButtonClick(it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    if (tr != null) {
                        tr.addView(_seatButton)
                    }

                }
            } else {

                // A blank-named seat becomes a white spacer of width·90 × length·100, added only
                // when a row exists.
                if (tr != null) {
                    val linear = LinearLayout(this)
                    linear.setBackgroundColor(resources.getColor(R.color.white))

                    linear.layoutParams = TableRow.LayoutParams(seat.width * 90, seat.getLength() * 100)
                    tr.addView(linear)
                }
            }

            // j advances for every cell, including spacers. A pass ends when i reaches _cols, or
            // when a vertical seat starts at _cols − 1. Then k increments and i resets, or the
            // loop ends once k equals _rows. Otherwise a vertical seat moves i by 2 and anything
            // else by 1. If seatArray runs out first, the get throws and prepareSeatChart's catch
            // shows the toast.
            j++
            if (i == _cols || (i == _cols - 1 && seat.getLength() == 2 && seat.width == 1)) {
                if (k == _rows) {
                    i = _cols + 1
                } else {
                    k++
                    i = 0
                }
            } else {
                if (seat.getLength() == 2 && seat.width == 1) {
                    i += 2
                } else {
                    i++
                }
            }
            // Each touched row is re-appended at the end of the table. Because every pass revisits
            // the rows in tag order, the table keeps that order.
            if (tr != null) {
                tr!!.layoutParams = tableRowParams
                if (tr!!.parent == null) {
                    table.addView(tr)
                } else {
                    table.removeView(tr)
                    table.addView(tr)
                }
            }
        }

        // The finished table goes into the lower container when d is 1 and the upper one when d is
        // 2.
        horizontalLayouts[d - 1].addView(table)
    }

    /**
     * Builds a legend key from shape, state and gender. Length 2 × width 1 is a vertical sleeper
     * ("_v"), 1 × 2 is a horizontal sleeper ("_h"), any other shape with a non-blank name is a
     * seater with no suffix, and a blank name yields an empty type. Gender is added only for
     * unselected seats. For example, a booked seater that is not a ladies' seat reads
     * "ico_seater_booked_male". The result is 0 for blank seats and for an empty _seatList, and
     * setBackgroundResource(0) clears the background.
     */
    fun getSeatBackGroundResourceWithSeat(s: PSB_CurrentTripGeSe): Int {
        if (_seatList!!.size != 0) {
            var type = ""
            var cornerType = "sleeper"
            var orientation = ""
            if (s.getLength() == 2 && s.width == 1) {
                orientation = "_v"
            } else if (s.getLength() == 1 && s.width == 2) {
                orientation = "_h"
            } else if (!s.name.trim().isEmpty()) {
                cornerType = "seater"
                type = ""
                orientation = type
            } else {
                orientation = ""
                cornerType = orientation
                type = cornerType
            }
            type = if (s.selected) {
                "_selected"
            } else {
                if (s.available) {
                    "_available"
                } else {
                    "_booked"
                }
            }
            var gender = ""
            if (!s.selected) {
                gender = if (s.ladiesSeat) "_female" else "_male"
            }
            return if (cornerType.trim { it <= ' ' }.isNotEmpty()) {
                _seatLegendMap["ico_$cornerType$type$gender$orientation"]!!.toInt()
            } else {
                if (_emptyColomn == -1 && s.column > 0 && s.column < _cols) {
                    _emptyColomn = s.column
                }
                0
            }
        } else {
            return 0
        }
    }

    /**
     * Hides the chart, deck bar and footer, and shows the progress views. hideLoadingAlert
     * reverses this at the end of onCreate.
     */
    fun showLoadingAlert() {
        findViewById<View>(R.id.scrollView).visibility = View.INVISIBLE
        findViewById<View>(R.id.levels).visibility = View.INVISIBLE
        findViewById<View>(R.id.footer).visibility = View.INVISIBLE
        findViewById<View>(R.id.loadingAlert).visibility = View.VISIBLE
        findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
        findViewById<View>(R.id.backButton).visibility = View.GONE
        findViewById<View>(R.id.errorImageView).visibility = View.GONE
    }

    /**
     * The back button and error image become INVISIBLE rather than GONE, so they keep their layout
     * space.
     */
    fun hideLoadingAlert() {

        findViewById<View>(R.id.levels).visibility = View.VISIBLE
        findViewById<View>(R.id.footer).visibility = View.VISIBLE
        findViewById<View>(R.id.scrollView).visibility = View.VISIBLE
        findViewById<View>(R.id.loadingAlert).visibility = View.INVISIBLE
        findViewById<View>(R.id.progressBar).visibility = View.INVISIBLE
        findViewById<View>(R.id.backButton).visibility = View.INVISIBLE
        findViewById<View>(R.id.errorImageView).visibility = View.INVISIBLE
    }


    /**
     * Toggles the tapped seat's selected flag first. A new selection that would exceed
     * _maxSeatsAllowed is flipped back with a toast; for example, a seventh tap with a limit of 6
     * leaves that seat unselected. The footer and background are then redrawn from the final flag.
     * A missing map entry throws, and the click listener's catch handles it.
     */
    @Throws(Exception::class)
    fun onSeatButtonClick(paramView: View) {
        val _key = paramView.tag as String
        val s = Constvalue._seatMap[_key]!!
        s.selected = !s.selected
        if (!s.selected) {
            _selectedSeats.remove(_key)
        } else {
            if (_maxSeatsAllowed <= _selectedSeats.size) {
                Toast.makeText(this, "You can select maximum of " + _maxSeatsAllowed + " seats.", Toast.LENGTH_SHORT).show()
                s.selected = !s.selected
            } else {
                _selectedSeats.add(_key)
                (paramView as Button).setText(s.name)
            }
        }
        Constvalue._seatMap[_key] = s
        updateSelectedSeatsTextView()
        paramView.setBackgroundResource(getSeatBackGroundResourceWithSeat(s))
    }

    /**
     * Called from onSeatButtonClick and onRestoreInstanceState. Each selected name must be in
     * _seatMap, or !! throws to the caller.
     */
    private fun updateSelectedSeatsTextView() {
        var selectedSeatsString = ""
        var totalFare = 0
        // Joins the names as "A1,A2" and sums the integer fares of the selected seats.
        for (i in 0 until _selectedSeats.size) {
            val seat = Constvalue._seatMap[_selectedSeats[i]]!!
            selectedSeatsString = selectedSeatsString + seat.name
            totalFare += seat.getFare()
            if (i != _selectedSeats.size - 1) {
                selectedSeatsString = "$selectedSeatsString,"
            }
        }
        (findViewById<View>(R.id.selectedSeatsTextView) as TextView).text = selectedSeatsString
        (findViewById<View>(R.id.totalFareTextView) as TextView).text = totalFare.toString()
        validateForm()
    }

    /**
     * True when at least one seat is selected. onContinueButtonClick uses it to decide whether to
     * proceed.
     */
    private fun validateForm(): Boolean {
        return _selectedSeats.size != 0
    }

    /**
     * Shared by all instances. onCreate writes both values from the Intent, and the travel name
     * fills the title TextView.
     */
    companion object {
        var id_proof: Boolean = false
        var  travename = ""
    }
}
