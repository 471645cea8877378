/*
 * Drives the distributor's screens end to end under Robolectric against a local server started
 * once for the class, then checks both what the screens show and the server's Store. Each test
 * logs in through home or open and works the screen through the helpers pick, type, report and
 * request. Because the app talks to the server asynchronously, the tests wait on shown text or on
 * store fields. Store.Member objects and table rows are live, so variables fetched earlier see the
 * server's later changes. The store lasts for the whole class, so tests read balances before
 * acting and assert on the differences.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import server.Store;

/** The distributor's jobs from the home grid and the Reports tab: registration, top-ups, requests, debit, vouchers. */
@RunWith(RobolectricTestRunner.class)
public class DistributorTest {

    /**
     * Shared by every test in the class; set by startServer before the first test runs.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Port 18080 is also used by MatmTest, so stopServer must free it before another class
        // starts its own server.
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Waits up to 20 seconds for the home page, then runs the looper 1.5 seconds more before a
     * caller taps the grid.
     */
    static Host home(String user, String password) {
        Host host = StartLoginHomeTest.login(user, password);
        assertTrue(host.waitFor(HomePage.class, 20000));
        host.run(1500);
        return host;
    }

    /**
     * The wait checks only isInstance on current, so a finishing screen of that class would also
     * pass, unlike Host.waitFor(Class, ...).
     */
    static Host open(String user, String password, String tile, Class<?> screen) {
        Host host = home(user, password);
        RechargeTest.tap(host, R.id.recy_recharge, tile);
        assertTrue(host.waitFor(() -> screen.isInstance(host.current), 10000));
        return host;
    }

    /** The Reports tab's row of that title, tapped. */
    static void report(Host host, String title) {
        ((BottomNavigationView) host.current.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_reports);
        host.run(1000);
        RecyclerView rows = host.current.findViewById(R.id.report_recycler_view);
        // Only attached rows are children of the RecyclerView, so each pass checks what is on
        // screen, then scrolls 300 pixels and runs the looper; ten passes look at offsets 0 to
        // 2700 pixels before the title counts as absent.
        for (int k = 0; k < 10; k++, rows.scrollBy(0, 300), host.run(200)) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (((TextView) rows.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString().equals(title)) {
                    rows.getChildAt(i).performClick();
                    return;
                }
            }
        }
        throw new AssertionError(title + " not in the Reports tab");
    }

    /** Picks the member of the mobile number in the screen's member field. */
    static void pick(Host host, String mobile) {
        AutoCompleteTextView member = host.current.findViewById(R.id.autoCompleteTextView1);
        member.setText(mobile);
        ((Filterable) member.getAdapter()).getFilter().filter(mobile);
        // Filtering completes through the looper, so this waits up to 5 seconds for the adapter to
        // fill and fails if no member matches.
        assertTrue(host.waitFor(() -> member.getAdapter().getCount() > 0, 5000));
        // Row 0 is clicked by calling the listener directly with null parent and view, so the
        // first match must be the intended member and the screen's listener must not use the
        // parent or view.
        member.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    static void type(Host host, int id, String text) {
        ((EditText) host.current.findViewById(id)).setText(text);
    }

    /**
     * Polls RechargeTest.shows for up to 10 seconds, so a message that appears only after a server
     * reply still counts.
     */
    static boolean shows(Host host, String text) {
        return host.waitFor(() -> RechargeTest.shows(host, text), 10000);
    }

    static Store.Member member(String userId) {
        return server.store().byUserId(userId);
    }

    @Test
    public void registeredMemberIsListedPickedAndLogsIn() {
        Host host = open("super1", "super123", "Registration", Registration.class);
        // Counted first so that the assertion after the loop can show that two identical
        // submissions added exactly one member.
        int count = server.store().members.size();
        for (int i = 0; i < 2; i++) {
            type(host, R.id.edt_firm, "Navrang Agencies");
            type(host, R.id.edt_fname, "Jay");
            type(host, R.id.edt_lname, "Vyas");
            type(host, R.id.edt_mobile, "9812300001");
            host.current.findViewById(R.id.btn_register).performClick();
            // The first send must succeed and the second, with the same mobile number, must be
            // refused as a duplicate.
            assertTrue(shows(host, i == 0 ? "registered" : "Mobile number 9812300001 is already registered"));
        }
        assertEquals(count + 1, server.store().members.size());
        Store.Member m = member("9812300001");
        // The new member is given type "3" and gets the logged-in registrant as its parent.
        assertEquals("3", m.type);
        assertEquals(member("super1").memberId, m.parentId);

        host.current.onBackPressed();
        assertTrue(host.waitFor(HomePage.class, 5000));
        host.run(1000);
        // Picking the new mobile in Top-up Transfer shows that the registrant's member list now
        // includes it; pick fails if no match appears.
        RechargeTest.tap(host, R.id.recy_recharge, "Top-up Transfer");
        assertTrue(host.waitFor(TopupTransfer.class, 5000));
        pick(host, "9812300001");

        // The new member logs in with the password the server stored for it and, with no members
        // of its own, sees the no-records text.
        host = open("9812300001", m.password, "Member List", MemberList.class);
        assertTrue(shows(host, host.current.getString(R.string.gb_no_records)));
    }

    @Test
    public void topupIsListedGivenAndReceivedThenReversed() {
        Store.Member dist = member("dist1"), retail = member("retail1");
        Host host = open("dist1", "dist123", "Top-up Transfer", TopupTransfer.class);
        BigDecimal distBal = dist.bal, retailBal = retail.bal;
        pick(host, "9876500001");
        // Typing over the picked member's field drops the selection, so submit must ask for a
        // member and leave the balance as it was.
        type(host, R.id.autoCompleteTextView1, "98765");
        type(host, R.id.edt_amount, "100");
        host.current.findViewById(R.id.btn_submit).performClick();
        assertTrue(shows(host, host.current.getString(R.string.gb_select_member)));
        assertEquals(distBal, dist.bal);
        pick(host, "9876500001");
        // An amount above the distributor's balance must be refused before any money moves.
        type(host, R.id.edt_amount, "999999");
        host.current.findViewById(R.id.btn_submit).performClick();
        assertTrue(shows(host, "Insufficient balance"));
        assertEquals(distBal, dist.bal);
        pick(host, "9876500001");
        type(host, R.id.edt_amount, "100");
        type(host, R.id.edt_remarks, "float");
        host.current.findViewById(R.id.btn_submit).performClick();
        assertTrue(shows(host, "Top-up of Rs 100.00 to RT104 done"));
        // A successful top-up moves exactly 100 from the distributor to the retailer.
        assertEquals(distBal.subtract(new BigDecimal(100)), dist.bal);
        assertEquals(retailBal.add(new BigDecimal(100)), retail.bal);
        // The distributor's first transaction is taken as this top-up; its number is used below to
        // find the ledger row.
        Store.Txn t = server.store().txnsOf(dist).get(0);

        host = home("retail1", "ret123");
        // The receiving retailer's Top-up Received report, run with its default inputs, must show
        // the sender's name.
        report(host, "Top-up Received");
        assertTrue(host.waitFor(TopupReceiveList.class, 5000));
        host.current.findViewById(R.id.btn_ledgerSubmit).performClick();
        assertTrue(host.waitFor(TopupReceiveListReport.class, 10000));
        assertTrue(shows(host, "Patel Distributors"));

        host = home("dist1", "dist123");
        report(host, "Top-up List");
        assertTrue(host.waitFor(TopupList.class, 5000));
        host.current.findViewById(R.id.btn_ledgerSubmit).performClick();
        assertTrue(host.waitFor(TopupListReport.class, 10000));
        // The outstanding figure must equal retail1's plus retail2's outstanding, formatted by
        // Store.money.
        BigDecimal total = member("retail1").os.add(member("retail2").os);
        assertEquals(Store.money(total), ((TextView) host.current.findViewById(R.id.txt_outstanding)).getText().toString());
        int pos = 0;
        // Searches the static ledger that the report filled for the order id equal to the
        // transaction number; the loop has no bound, so that row must be present.
        while (TopupList.ledger.get(pos).getOrderID() != Integer.parseInt(t.trnNo)) {
            pos++;
        }
        RecyclerView list = host.current.findViewById(R.id.recycler_view);
        // Scrolling and running the looper lays the row out; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        list.scrollToPosition(pos);
        host.run(500);
        View row = list.findViewHolderForAdapterPosition(pos).itemView;
        ((EditText) row.findViewById(R.id.edtRemarks)).setText("sent twice");
        // Reverse asks for confirmation in a framework AlertDialog, and the next line presses its
        // positive button.
        row.findViewById(R.id.btnReverse).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Reversal completes asynchronously, so the wait is on the transaction's status;
        // afterwards both balances are back to their values from before the top-up.
        assertTrue(host.waitFor(() -> t.status.equals("Reversed"), 10000));
        assertEquals(distBal, dist.bal);
        assertEquals(retailBal, retail.bal);
    }

    /** Opens the first request's accept/reject dialog and types the remarks. */
    static DialogFragment request(Host host, String remarks) {
        // Expands the first group; once the looper has run, child 0 of the list view is the group
        // header and child 1 is its first request.
        ExpandableListView list = host.current.findViewById(R.id.exp_list);
        list.expandGroup(0);
        host.run(500);
        list.getChildAt(1).findViewById(R.id.trl_action).performClick();
        host.run(500);
        // Looked up by its "dialog" tag through the framework fragment manager, not the support
        // one.
        DialogFragment dialog = (DialogFragment) host.current.getFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getView().findViewById(R.id.remarks)).setText(remarks);
        return dialog;
    }

    @Test
    public void topupRequestsAreAcceptedAndRejected() {
        Store.Member dist = member("dist1"), retail1 = member("retail1"), retail2 = member("retail2");
        Host host = open("dist1", "dist123", "Top-up Request List", TopupRequestList.class);
        BigDecimal distBal = dist.bal, bal1 = retail1.bal, bal2 = retail2.bal;
        // The first two request rows, held as live maps so that their STATUS can be polled; the
        // first is accepted and the second rejected.
        Map<String, String> first = server.store().table("topuprequests").get(0), second = server.store().table("topuprequests").get(1);

        // the dialog, turned with the screen, keeps its request and the typed remarks
        request(host, "paid by NEFT");
        // After the recreate the fragment belongs to the new activity, so the next line looks it
        // up again instead of reusing the old reference.
        host.recreate();
        host.run(500);
        ((DialogFragment) host.current.getFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.btnAccept).performClick();
        assertTrue(host.waitFor(() -> first.get("STATUS").equals("1"), 10000));
        // Accepting moves 1010.00 from the distributor to the first requester.
        assertEquals(bal1.add(new BigDecimal("1010.00")), retail1.bal);
        assertEquals(distBal.subtract(new BigDecimal("1010.00")), dist.bal);
        Store.Txn t = server.store().txnsOf(dist).get(0);
        assertEquals("TOPUP", t.serviceType);
        // The remarks typed before the recreate reach the transaction, which shows that the dialog
        // kept them.
        assertEquals("paid by NEFT", t.extra.get("REMARKS"));
        // After the looper runs, a confirmation shown in an androidx AlertDialog is closed with
        // its positive button.
        host.run(1000);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExpandableListView list = host.current.findViewById(R.id.exp_list);
        // The accepted request leaves the list, so one group remains.
        assertTrue(host.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1, 10000));

        request(host, "not received").getView().findViewById(R.id.btnReject).performClick();
        // Rejecting changes the second row's STATUS and leaves that requester's balance as it was.
        assertTrue(host.waitFor(() -> second.get("STATUS").equals("9"), 10000));
        assertEquals(bal2, retail2.bal);

        host.run(1000);
        host.current.onBackPressed();
        assertTrue(host.waitFor(HomePage.class, 5000));
    }

    @Test
    public void memberDebitIsCountedInMemberOutstanding() {
        Store.Member retail = member("retail2");
        Host host = open("dist1", "dist123", "Member Debit", memberdebit.class);
        BigDecimal bal = retail.bal;
        pick(host, "9876500002");
        type(host, R.id.edt_amount, "50");
        host.current.findViewById(R.id.btn_submit).performClick();
        // The debit of 50 must come off the retailer's balance.
        assertTrue(shows(host, "Rs 50.00 debited from RT105"));
        assertEquals(bal.subtract(new BigDecimal(50)), retail.bal);

        host = home("dist1", "dist123");
        report(host, "Member Outstanding");
        assertTrue(host.waitFor(MemberOutstanding.class, 5000));
        // Member Outstanding must count the debit just made.
        assertTrue(shows(host, "Debit: 50.00"));
        host.current.onBackPressed();
        assertTrue(host.waitFor(HomePage.class, 5000));
        // Going back from a report must return to the home page with the Reports tab still
        // selected.
        assertEquals(R.id.nav_reports, ((BottomNavigationView) host.current.findViewById(R.id.bottomNavigation)).getSelectedItemId());
    }

    @Test
    public void voucherIsListedInVoucherSummaryAndReceivedInMemberOutstanding() {
        Host host = open("dist1", "dist123", "Voucher Entry", VoucherEntry.class);
        pick(host, "9876500001");
        type(host, R.id.edt_amount, "200");
        type(host, R.id.edt_refno, "UTR7788");
        host.current.findViewById(R.id.btn_submit).performClick();
        assertTrue(shows(host, "saved for RT104"));

        // The summary button leads to the report inputs; submitting them with their defaults must
        // list the voucher by its reference.
        host.current.findViewById(R.id.btn_summary).performClick();
        assertTrue(host.waitFor(VoucherReportsInput.class, 5000));
        host.current.findViewById(R.id.btn_ledgerSubmit).performClick();
        assertTrue(host.waitFor(VoucherReports.class, 10000));
        assertTrue(shows(host, "UTR7788"));

        host = home("dist1", "dist123");
        report(host, "Member Outstanding");
        assertTrue(host.waitFor(MemberOutstanding.class, 5000));
        // The voucher's amount must appear as received in Member Outstanding; no balance is
        // checked for it.
        assertTrue(shows(host, "Received: 200.00"));
    }
}
