/*
 * Tests bus booking from the home page's travel tiles against a local server whose store the tests
 * read. bus, search, pick and passengers build on each other up to a filled passenger form with
 * two seats picked, each step waiting for the next activity before acting on it; tagged finds seat
 * views by tag, list waits until a RecyclerView has rows, and rows filters a server table. One
 * test books, downloads, checks status and the booked list and cancels one seat, following the
 * money through the member's balance; the others cover no bus on the date, cities typed without
 * picking a suggestion, and a missing passenger name.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlanix.busbooking.PSB_AvailableTrip;
import com.torlanix.busbooking.PSB_BoardingDetails;
import com.torlanix.busbooking.PSB_BookticketReport;
import com.torlanix.busbooking.PSB_Cancelticket;
import com.torlanix.busbooking.PSB_CitykAdapter;
import com.torlanix.busbooking.PSB_CurrentTrip;
import com.torlanix.busbooking.PSB_PassenegerInfo;
import com.torlanix.busbooking.PSB_TicketStatus;
import com.torlanix.busbooking.PSBus_MainActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import server.Store;

/** Bus booking from the home page's Travel tile: search, seats, points, passengers, book; ticket status, booked tickets, cancel. */
@RunWith(RobolectricTestRunner.class)
public class BusBookingTest {

    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // One server for all tests of the class; its bookings stay between tests, so counts are
        // read before acting.
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Home -> Bus Booking. */
    static Host bus() {
        Host host = RechargeTest.home();
        RechargeTest.tap(host, R.id.recy_travels, "Bus Booking");
        assertTrue(host.waitFor(PSBus_MainActivity.class, 5000));
        return host;
    }

    /** On the bus screen, the two cities picked and Today searched. */
    static Host search(Host host, String from, String to) {
        pick(host, R.id.edt_from, from);
        pick(host, R.id.edt_to, to);
        // The today shortcut sets the date, so no date picker is needed.
        host.current.findViewById(R.id.edt_todaydate).performClick();
        host.current.findViewById(R.id.btn_busSubmit).performClick();
        assertTrue(host.waitFor(PSB_AvailableTrip.class, 5000));
        return host;
    }

    /** Types the city and taps its suggestion. */
    static void pick(Host host, int field, String city) {
        AutoCompleteTextView text = host.current.findViewById(field);
        // The city list, six cities, must be loaded before typing, because the suggestions are
        // filtered from it.
        assertTrue(host.waitFor(() -> text.getAdapter() != null && ((PSBus_MainActivity) host.current).getStateArray().size() == 6, 10000));
        text.setText(city);
        PSB_CitykAdapter cities = (PSB_CitykAdapter) text.getAdapter();
        // Typing the full name must narrow the suggestions to exactly that city; the wait fails if
        // none or several remain.
        assertTrue(host.waitFor(() -> cities.getCount() == 1 && cities.getItem(0).getCityname().equals(city), 5000));
        // The listener is called directly for position 0, the one match, as a tap on the
        // suggestion would.
        text.getOnItemClickListener().onItemClick(null, text, 0, 0);
    }

    static View tagged(Host host, String tag) {
        // Searches the whole window by tag; null means no seat view carries the tag, which the
        // tests read as a seat no longer offered.
        return host.current.getWindow().getDecorView().findViewWithTag(tag);
    }

    static RecyclerView list(Host host, int id) {
        RecyclerView list = host.current.findViewById(id);
        // Waiting for at least one row makes getChildAt(0) on the result non-null.
        assertTrue(host.waitFor(() -> list.getChildCount() > 0, 10000));
        return list;
    }

    static void type(Host host, int id, String text) {
        ((EditText) host.current.findViewById(id)).setText(text);
    }

    /** Ahmedabad -> Surat today, seats A1 and A2, the first boarding and dropping points: the passenger screen. */
    static Host passengers() {
        Host host = search(bus(), "Ahmedabad", "Surat");
        RecyclerView trips = list(host, R.id.rv_availabletrip);
        assertEquals("Shree Travels", ((TextView) trips.getChildAt(0).findViewById(R.id.txt_travel)).getText().toString());
        assertEquals("07:00 AM", ((TextView) trips.getChildAt(0).findViewById(R.id.txt_dtime)).getText().toString());
        trips.getChildAt(0).performClick();
        assertTrue(host.waitFor(PSB_CurrentTrip.class, 10000));
        tagged(host, "A1").performClick();
        tagged(host, "A2").performClick();
        // Two seats at 450 each give the total of 900.
        assertEquals("900", ((TextView) host.current.findViewById(R.id.totalFareTextView)).getText().toString());
        ArrayList<View> next = new ArrayList<>();
        // Continue is found by its text, since no id is used for it here.
        host.current.getWindow().getDecorView().findViewsWithText(next, "Continue", View.FIND_VIEWS_WITH_TEXT);
        next.get(0).performClick();
        assertTrue(host.waitFor(PSB_BoardingDetails.class, 5000));
        list(host, R.id.rv_broadlist).getChildAt(0).findViewById(R.id.text_borading).performClick();
        // The dropping list is opened by its tab before the first dropping point is picked.
        host.current.findViewById(R.id.txt_droppingd).performClick();
        list(host, R.id.rv_droplist).getChildAt(0).findViewById(R.id.text_droping).performClick();
        host.current.findViewById(R.id.proceed_Button).performClick();
        assertTrue(host.waitFor(PSB_PassenegerInfo.class, 5000));
        // Both passengers need a name and age, because booking checks both names.
        type(host, R.id.edt_name, "Ramesh Patel");
        type(host, R.id.edt_age, "40");
        type(host, R.id.edt_name2, "Sita Patel");
        type(host, R.id.edt_age2, "36");
        type(host, R.id.edt_email, "ramesh@example.com");
        type(host, R.id.edt_mobileno, "9876500001");
        type(host, R.id.edt_address, "5 Station Road");
        return host;
    }

    static List<Map<String, String>> rows(String table, String column, String value) {
        return server.store().table(table).stream().filter(r -> r.get(column).equals(value)).collect(Collectors.toList());
    }

    @Test
    public void bookThenStatusListAndCancelOneSeat() {
        Store.Member m = server.store().byUserId("retail1");
        BigDecimal before = m.bal;
        Host host = passengers();
        host.current.findViewById(R.id.btn_booking).performClick();
        // the review: both passengers
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Fare :450"), 10000));
        TextView name1 = ShadowDialog.getLatestDialog().findViewById(R.id.tv_name1);
        assertTrue(name1.isShown());
        assertEquals("Ramesh Patel", name1.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_book_bus).performClick();
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Ticket booked. PNR "), 10000));
        Map<String, String> booking = server.store().table("busbookings").get(0);
        String id = booking.get("BOOKID");
        assertEquals("Booked", booking.get("STATUS"));
        // Two seats at 450: the balance falls by 900.
        assertEquals(before.subtract(new BigDecimal("900")), m.bal);
        // The boarding text joins the first point's name, area and city with the trip's departure
        // time.
        assertEquals("Paldi, Paldi Char Rasta, Ahmedabad at 07:00 AM", booking.get("BOARDING"));
        // The booking's passenger rows, in order, hold seats A1 and A2.
        assertEquals(List.of("A1", "A2"), rows("buspassengers", "BOOKID", id).stream().map(p -> p.get("SEAT")).collect(Collectors.toList()));

        // the ticket: fetched from the stand-in, then queued for download
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.btn_download).performClick();
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Ticket Downloaded successfully"), 10000));
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request ticket = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
        // The request queued last must end with the booking id as BID, so this booking's ticket is
        // the one downloaded.
        assertTrue(shadowOf(ticket).getUri().toString().endsWith("BID=" + id));

        // OK: back on the bus screen, where the seats are taken now
        done.findViewById(R.id.btn_ok_bus).performClick();
        assertTrue(host.waitFor(PSBus_MainActivity.class, 5000));
        // The same search again reaches the same trip, where A1 must be gone and A3 still offered.
        search(host, "Ahmedabad", "Surat");
        list(host, R.id.rv_availabletrip).getChildAt(0).performClick();
        assertTrue(host.waitFor(PSB_CurrentTrip.class, 10000));
        assertNull(tagged(host, "A1"));
        assertNotNull(tagged(host, "A3"));

        // ticket status, booked tickets
        host.current.onBackPressed();
        assertTrue(host.waitFor(PSB_AvailableTrip.class, 5000));
        host.current.onBackPressed();
        assertTrue(host.waitFor(PSBus_MainActivity.class, 5000));
        host.current.findViewById(R.id.layout_ticketst).performClick();
        assertTrue(host.waitFor(PSB_TicketStatus.class, 5000));
        type(host, R.id.edt_bookidstatus, id);
        host.current.findViewById(R.id.btn_submit).performClick();
        // The status line joins the booking id, the PNR kept for the booking, and its status.
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Booking id " + id + ", PNR " + booking.get("PNR") + ": Booked"), 10000));
        host.current.onBackPressed();
        assertTrue(host.waitFor(PSBus_MainActivity.class, 5000));
        host.current.findViewById(R.id.layout_cancleti).performClick();
        assertTrue(host.waitFor(PSB_BookticketReport.class, 5000));
        host.current.findViewById(R.id.btn_ticketreport).performClick();
        View row = list(host, R.id.list_ticket).getChildAt(0);
        // The first row of the booked list must be this booking, with its id and PNR.
        assertEquals(id, ((TextView) row.findViewById(R.id.txt_bookId)).getText().toString());
        assertEquals(booking.get("PNR"), ((TextView) row.findViewById(R.id.txt_pnrno)).getText().toString());

        // cancel seat A2: the fare less the trip's 10% charge comes back, the seat is free again
        host.current.onBackPressed();
        assertTrue(host.waitFor(PSBus_MainActivity.class, 5000));
        host.current.findViewById(R.id.layout_statuschek).performClick();
        assertTrue(host.waitFor(PSB_Cancelticket.class, 5000));
        type(host, R.id.edt_bookid, id);
        host.current.findViewById(R.id.btn_cancel).performClick();
        RecyclerView seats = list(host, R.id.list_cancelticket);
        // Both seats of the booking are listed; the second row, A2, is ticked for cancelling.
        assertTrue(host.waitFor(() -> seats.getChildCount() == 2, 5000));
        seats.getChildAt(1).findViewById(R.id.checkBox_seat1).performClick();
        host.current.findViewById(R.id.btn_finalcancel).performClick();
        // Fare 450 less the 10% charge of 45.00 gives the refund of 405.00.
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "1 seat(s) cancelled, Rs 405.00 refunded"), 10000));
        assertTrue(RechargeTest.shows(host, "45.00"));
        // The balance ends at before minus 900 plus 405, that is before minus 495.
        assertEquals(before.subtract(new BigDecimal("495")), m.bal);
        assertEquals("Cancelled", rows("buspassengers", "SEAT", "A2").get(0).get("STATUS"));
        // Cancelling one of two seats leaves the booking Booked; only the passenger row for A2
        // changes.
        assertEquals("Booked", booking.get("STATUS"));
    }

    @Test
    public void noTripOnTheDateShowsNoBusFound() {
        Host host = search(bus(), "Surat", "Ahmedabad");
        // Surat to Ahmedabad has no trip today, so the no-data view shows.
        assertTrue(host.waitFor(() -> host.current.findViewById(R.id.ly_nodata).getVisibility() == View.VISIBLE, 10000));
        assertTrue(RechargeTest.shows(host, "No bus found"));

        // the cities typed in full, no suggestion tapped: the trips of the typed cities
        host.current.onBackPressed();
        assertTrue(host.waitFor(PSBus_MainActivity.class, 5000));
        // Text set without tapping a suggestion; the search must still find the typed cities'
        // trip.
        type(host, R.id.edt_from, "Ahmedabad");
        type(host, R.id.edt_to, "Surat");
        host.current.findViewById(R.id.edt_todaydate).performClick();
        host.current.findViewById(R.id.btn_busSubmit).performClick();
        assertTrue(host.waitFor(PSB_AvailableTrip.class, 5000));
        assertEquals("Shree Travels", ((TextView) list(host, R.id.rv_availabletrip).getChildAt(0).findViewById(R.id.txt_travel)).getText().toString());
    }

    @Test
    public void passengerWithNoNameShowsTheMessageAndBooksNothing() {
        int bookings = server.store().table("busbookings").size();
        Host host = passengers();
        type(host, R.id.edt_name, "");
        host.current.findViewById(R.id.btn_booking).performClick();
        // run(1500) gives the message time to show; the booking count then proves nothing was
        // booked.
        host.run(1500);
        assertTrue(RechargeTest.shows(host, host.current.getString(R.string.msg_enter_full_name)));
        assertEquals(bookings, server.store().table("busbookings").size());

        type(host, R.id.edt_name, "Ramesh Patel");
        // The second passenger's name is checked as well, and its absence shows the same message.
        type(host, R.id.edt_name2, "");
        host.current.findViewById(R.id.btn_booking).performClick();
        host.run(1500);
        assertTrue(RechargeTest.shows(host, host.current.getString(R.string.msg_enter_full_name)));
        assertEquals(bookings, server.store().table("busbookings").size());
    }
}
