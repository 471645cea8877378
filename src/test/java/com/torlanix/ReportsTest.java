/*
 * Checks the Reports tab after a prepaid recharge made through the Prepaid screen, against a
 * StandInServer on port 18080. recharge drives the Prepaid screen and waits until retail1's newest
 * transaction in the store carries the typed number. It then returns to the home page and hands
 * back that transaction. open switches to the Reports tab and clicks a row by its title to reach
 * ReportInput, and later assertions compare the rows on screen with the returned transaction. The
 * date test swaps a handler in the server's static METHODS map to count calls, and restores it in
 * a finally block so other tests see the original.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import server.Store;

/** The Reports tab: transaction report and status, ledger and the date check, after a recharge from the Prepaid screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static Host home() {
        Host host = StartLoginHomeTest.login("retail1", "ret123");
        assertTrue(host.waitFor(HomePage.class, 20000));
        // The run lets the home grids fill before recharge looks for the Mobile Recharge tile.
        host.run(1500);
        return host;
    }

    /** A prepaid recharge of the amount through the Prepaid screen; back on the home page; its transaction. */
    static Store.Txn recharge(Host host, String number, String amount) {
        RecyclerView grid = host.current.findViewById(R.id.recy_recharge);
        // Clicks each attached home tile whose title is Mobile Recharge.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText().toString().equals("Mobile Recharge")) {
                grid.getChildAt(i).performClick();
            }
        }
        assertTrue(host.waitFor(Prepaid.class, 5000));
        ((EditText) host.current.findViewById(R.id.pCustomermobile)).setText(number);
        EditText operator = host.current.findViewById(R.id.et_oper);
        // Waits for the detected operator before the amount is typed and the recharge is sent.
        assertTrue(host.waitFor(() -> operator.getText().length() > 0, 10000));
        ((EditText) host.current.findViewById(R.id.pAmount)).setText(amount);
        host.current.findViewById(R.id.button4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Store.Member m = server.store().byUserId("retail1");
        // Waits until the store's first transaction for retail1 has this number. Each test passes
        // a different number, so an earlier recharge in the class cannot satisfy the wait.
        assertTrue(host.waitFor(() -> !server.store().txnsOf(m).isEmpty() && server.store().txnsOf(m).get(0).custNo.equals(number), 10000));
        host.current.onBackPressed();
        assertTrue(host.waitFor(HomePage.class, 5000));
        host.run(1000);
        // Returns the store's first entry, the one the wait just matched.
        return server.store().txnsOf(m).get(0);
    }

    /** The Reports tab's row of that title, tapped. */
    static void open(Host host, String title) {
        ((BottomNavigationView) host.current.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_reports);
        // The run lets the Reports tab's rows appear before they are searched.
        host.run(1000);
        RecyclerView rows = host.current.findViewById(R.id.report_recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString().equals(title)) {
                rows.getChildAt(i).performClick();
            }
        }
        // Every row used here opens ReportInput, so this wait confirms that a row matched and was
        // clicked.
        assertTrue(host.waitFor(ReportInput.class, 5000));
    }

    @Test
    public void rechargeIsListedUnderItsServiceTabAndItsStatusFoundByNumber() {
        Host host = home();
        Store.Txn t = recharge(host, "9876543212", "12");

        open(host, "Transaction Report");
        // Submits with the dates as the screen sets them, which opens the tabbed report.
        host.current.findViewById(R.id.btn_ledgerSubmit).performClick();
        assertTrue(host.waitFor(TrnReportTabs.class, 10000));
        host.run(1000);
        TabLayout tabs = host.current.findViewById(R.id.tabs);
        // The pager must open on the Mobile Recharge tab, the service of the recharge just made.
        assertEquals("Mobile Recharge", tabs.getTabAt(((ViewPager) host.current.findViewById(R.id.pager)).getCurrentItem()).getText().toString());
        RecyclerView list = host.current.findViewById(R.id.utilityservice_list);
        // The first row must be the transaction just made, with its amount 12 shown as 12.00.
        assertEquals(t.trnNo, ((TextView) list.getChildAt(0).findViewById(R.id.trnNo)).getText().toString());
        assertEquals("12.00", ((TextView) list.getChildAt(0).findViewById(R.id.trnamount)).getText().toString());
        // a complaint on it from the row; its dialog, turned with the screen, keeps the transaction
        list.getChildAt(0).findViewById(R.id.cmplnt_image).performClick();
        host.run(500);
        // Recreating the activity rebuilds it. The complaint dialog, found again by its tag from
        // the new activity's fragment manager, must still submit for this transaction.
        host.recreate();
        host.run(1000);
        ((android.app.DialogFragment) host.current.getFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.btnSubmit).performClick();
        assertTrue(host.waitFor(() -> !server.store().complaints.isEmpty(), 10000));
        // The store's first complaint must name this transaction's number.
        assertEquals(t.trnNo, server.store().complaints.get(0).trnNo);

        // A fresh login and home page for the retailer's status search.
        host = home();
        open(host, "Transaction Status");
        ((EditText) host.current.findViewById(R.id.edt_number)).setText(t.trnNo);
        // The retailer's status search takes the transaction number, and exactly one row must come
        // back.
        host.current.findViewById(R.id.btn_ledgerSubmit).performClick();
        RecyclerView found = host.current.findViewById(R.id.recycler_view);
        assertTrue(host.waitFor(() -> found.getChildCount() == 1, 10000));
        assertEquals("9876543212", ((TextView) found.getChildAt(0).findViewById(R.id.mobNo)).getText().toString());
        assertEquals("Success", ((TextView) found.getChildAt(0).findViewById(R.id.trnstatus)).getText().toString());

        // The distributor's status search takes the customer's mobile number and must find the
        // retailer's transaction.
        host = DistributorTest.home("dist1", "dist123");
        DistributorTest.report(host, "Transaction Status");
        assertTrue(host.waitFor(ReportInput.class, 5000));
        ((EditText) host.current.findViewById(R.id.edt_number)).setText("9876543212");
        host.current.findViewById(R.id.btn_ledgerSubmit).performClick();
        RecyclerView member = host.current.findViewById(R.id.recycler_view);
        assertTrue(host.waitFor(() -> member.getChildCount() == 1, 10000));
        assertEquals(t.trnNo, ((TextView) member.getChildAt(0).findViewById(R.id.trnNo)).getText().toString());
    }

    @Test
    public void ledgerShowsTheRechargesDebit() {
        Host host = home();
        Store.Txn t = recharge(host, "9876543213", "15");
        open(host, "My Ledger");
        host.current.findViewById(R.id.btn_ledgerSubmit).performClick();
        ListView list = host.current.findViewById(R.id.list_items);
        assertTrue(host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        // The last adapter item is a String and must hold both the transaction number and the
        // debit of 15.00.
        String last = (String) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        // The row text is passed as the assertion message, so a failure prints it.
        assertTrue(last, last.contains(t.trnNo) && last.contains("Debit: 15.00"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fromDateAfterToDateShowsTheMessageAndMakesNoCall() throws Exception {
        // METHODS is a private static field read by reflection, and it maps server method names to
        // their handlers.
        Field field = StandInServer.class.getDeclaredField("METHODS");
        field.setAccessible(true);
        Map<String, StandInServer.Method> methods = (Map<String, StandInServer.Method>) field.get(null);
        StandInServer.Method real = methods.get("GetTransactionReport");
        AtomicInteger calls = new AtomicInteger();
        // The wrapper counts each call and then hands the request to the original handler, so the
        // server's answers are unchanged.
        methods.put("GetTransactionReport", r -> {
            calls.incrementAndGet();
            return real.call(r);
        });
        try {
            Host host = home();
            open(host, "Transaction Report");
            // Opens the To date picker.
            host.current.findViewById(R.id.setTrnTodate).performClick();
            Calendar yesterday = Calendar.getInstance();
            // Adding -1 to DAY_OF_MONTH rolls back across the ends of months and years, so
            // yesterday is always a valid date.
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Calendar.MONTH is zero-based, the same as the month DatePickerDialog.updateDate
            // takes, so no adjustment is needed.
            picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.run(300);
            host.current.findViewById(R.id.btn_ledgerSubmit).performClick();
            // The longer run gives a request, if one were sent, time to reach the server before
            // calls is read.
            host.run(1500);
            // Passes only when the From date, left as the screen sets it, is later than yesterday;
            // the on-screen texts are printed on failure.
            assertTrue(host.texts().toString(), host.texts().contains("From date cannot be after To date"));
            // Zero calls shows the date check runs before any request is sent.
            assertEquals(0, calls.get());
            assertTrue(host.current instanceof ReportInput);
        } finally {
            // Restoring in finally puts the original handler back even when an assertion fails,
            // because the static map outlives this test.
            methods.put("GetTransactionReport", real);
        }
    }
}
