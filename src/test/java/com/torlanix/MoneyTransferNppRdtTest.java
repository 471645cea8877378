package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solritra.nppmoneytransfer.NPPActivity;
import com.solritra.nppmoneytransfer.NPPMTMainSendData;
import com.solritra.nppmoneytransfer.NPPMTReportList;
import com.solritra.rdtmoneytransfer.RDTActivity;
import com.solritra.rdtmoneytransfer.RDTMTReportList;
import com.solritra.rdtmoneytransfer.RDT_MTSendData;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import server.Store;

/** Money Transfer 2 (NPP) and 3 (RDT): sender, beneficiary and transfer from the Send Money screen, then the module's report. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferNppRdtTest {

    /**
     * Shared by both tests; it is started once before the first test and stopped after the last,
     * so the store's senders, transactions and balances carry over from one test to the next.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // The other test classes here start their own server on the same port 18080, so each class
        // stops its server in stopServer to free the port for the next class.
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** retail1 on the home page -> Send Money -> the tile's screen, the sender's mobile submitted. */
    static Host login(int tile, Class<?> screen, String sender) {
        // Starts from a fresh home page on each call, so every test and each report check begins
        // with a new login.
        Host host = RechargeTest.home();
        host.current.findViewById(R.id.layout_sendmoney).performClick();
        assertTrue(host.waitFor(SendmoneyActivity.class, 5000));
        host.current.findViewById(tile).performClick();
        // screen is a plain Class<?>, so the check goes through isInstance in a predicate instead
        // of the waitFor overload that takes an activity class.
        assertTrue(host.waitFor(() -> screen.isInstance(host.current), 5000));
        // Gives the newly opened screen 1500 ms of run time before the mobile number is typed into
        // it.
        host.run(1500);
        ((EditText) host.current.findViewById(R.id.senderMob)).setText(sender);
        // The server's answer decides what opens next: the e-KYC dialog for the NPP sender or the
        // "not registered" prompt for the RDT sender.
        host.current.findViewById(R.id.btnSubmit).performClick();
        host.run(1500);
        return host;
    }

    /** Picks the item from the box's suggestions, as a tap on it in the drop-down does. */
    static void pick(AutoCompleteTextView box, String item) {
        // A throwaway ListView wraps the box's own adapter, so getItemAtPosition and onItemClick
        // receive a real AdapterView, the same kind the drop-down passes on a tap.
        ListView list = new ListView(box.getContext());
        list.setAdapter(box.getAdapter());
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(item)) {
                // Passing false to setText stops the box from filtering again and popping up its
                // suggestion list when the chosen text is set.
                box.setText(item, false);
                // Position and id are both i, so the listener reads the same row the loop matched
                // by its text.
                box.getOnItemClickListener().onItemClick(list, null, i, i);
                return;
            }
        }
        // The adapter holds no entry whose text equals item, for example because the bank list has
        // not loaded yet.
        throw new AssertionError(item + " not suggested");
    }

    static Dialog dialog() {
        // This returns the most recently shown dialog, whether or not it is still open, so callers
        // read it right after the step that opens the dialog they want.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps OK on the dialog on top. */
    static void ok() {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains "OK", ignoring case, and the
        // first match is clicked; if no view matches, get(0) throws IndexOutOfBoundsException.
        dialog().getWindow().getDecorView().findViewsWithText(found, "OK", android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The OTP that the server sent to the NPP sender under a reference. */
    static String nppOtp(String mobile) {
        // Each stored value is read as "mobile|otp": only values that start with the mobile plus a
        // pipe are kept, and the pipe is escaped because split takes a regex. For a value such as
        // "9800011111|482913" the result is "482913". If no value matches, orElseThrow throws
        // NoSuchElementException.
        return server.store().otpRefs.values().stream().filter(v -> v.startsWith(mobile + "|")).findFirst().orElseThrow().split("\\|")[1];
    }

    /** The Add Beneficiary tab with the bank picked and the account number typed. */
    static void addForm(Host host, String bank, String acNo) {
        ((BottomNavigationView) host.current.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_addbeneficary);
        // The wait lets the tab's bank suggestions load; without it pick finds nothing and throws
        // "not suggested".
        host.run(2000);
        pick(host.current.findViewById(R.id.autoCompleteBank), bank);
        ((EditText) host.current.findViewById(R.id.acno)).setText(acNo);
    }

    static RecyclerView beneficiaries(Host host) {
        return host.current.findViewById(R.id.recycler_view);
    }

    /** A new login's Reports tab: the module's report of today; its first card shows the transfer. */
    static void reportShows(String title, Class<?> list, Store.Txn t) {
        // Starts a new login, so the report is opened from the home page and not from the transfer
        // screen.
        Host host = RechargeTest.home();
        ((BottomNavigationView) host.current.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_reports);
        host.run(1000);
        RecyclerView rows = host.current.findViewById(R.id.report_recycler_view);
        // Each row is scrolled into view before it is read, because
        // findViewHolderForAdapterPosition returns null for rows that are not bound. If no title
        // matches, nothing is clicked and the wait below fails.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            host.run(100);
            android.view.View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.txtTitle)).getText().toString().equals(title)) {
                row.performClick();
                break;
            }
        }
        // The report form is ready once its submit button exists; it is searched with today's
        // default dates.
        assertTrue(host.waitFor(() -> host.current.findViewById(R.id.btn_submit) != null, 5000));
        host.current.findViewById(R.id.btn_submit).performClick();
        assertTrue(host.waitFor(() -> list.isInstance(host.current), 10000));
        host.run(1000);
        // On failure the message lists every text on screen, which shows what the report held in
        // place of the transfer number.
        assertTrue(host.texts().toString(), RechargeTest.shows(host, t.trnNo));
        assertTrue(RechargeTest.shows(host, "500.00"));
    }

    @Test
    public void nppSenderThroughEkycSendsWithTheTransferOtpAndDeletesTheBeneficiary() {
        Store.Member m = server.store().byUserId("retail1");
        // The mobile 9800011111 is not yet a sender, which is why the e-KYC dialog opens next.
        Host host = login(R.id.mtransfer2, NPPMTMainSendData.class, "9800011111");
        assertEquals("NPPBANK1", NPPMTMainSendData.sAPIbankname);
        // a new sender: e-KYC with the fingerprint from the RD service, then the registration sheet
        Dialog kyc = dialog();
        ((EditText) kyc.findViewById(R.id.edt_aadhaarcard_no)).setText("123412341234");
        ((android.widget.Spinner) kyc.findViewById(R.id.npp_serviceOption)).setSelection(2);
        kyc.findViewById(R.id.ll_capture_finger).performClick();
        // Gives the fingerprint capture 2000 ms to come back before submitting the e-KYC form.
        host.run(2000);
        kyc.findViewById(R.id.submitBtn).performClick();
        host.run(1500);
        // The server's ekyc map, keyed by the sender's mobile, holds the 12-digit number typed
        // into the form.
        assertEquals("123412341234", server.store().ekyc.get("9800011111"));
        Dialog reg = dialog();
        ((EditText) reg.findViewById(R.id.SenderMob)).setText("9800011111");
        ((EditText) reg.findViewById(R.id.SenderFName)).setText("Kiran");
        ((EditText) reg.findViewById(R.id.SenderLName)).setText("Mehta");
        reg.findViewById(R.id.bottomDialog_register).performClick();
        host.run(1500);
        ((EditText) dialog().findViewById(R.id.benOTP)).setText(server.store().senders.get("NPP9800011111").otp);
        dialog().findViewById(R.id.bottomDialog_submit).performClick();
        assertTrue(host.waitFor(NPPActivity.class, 5000));
        host.run(1000);
        assertTrue(RechargeTest.shows(host, "Kiran Mehta"));

        // the account verified with the OTP of NPP_GenerateOTP (it fills the holder's name), then added
        addForm(host, "HDFC Bank", "50100012345678");
        // Verify shows a message that OK dismisses, then opens the OTP dialog, which takes the OTP
        // from nppOtp.
        host.current.findViewById(R.id.btnVerify).performClick();
        host.run(1500);
        ok();
        host.run(300);
        ((EditText) dialog().findViewById(R.id.et_otp)).setText(nppOtp("9800011111"));
        dialog().findViewById(R.id.tv_kyc_submit).performClick();
        host.run(1500);
        ok();
        // Submit adds the beneficiary under the holder name the verification filled in; the next
        // OK returns to the list.
        host.current.findViewById(R.id.btnSubmit).performClick();
        host.run(1500);
        ok();
        host.run(1000);
        // Each list row shows the beneficiary as "name - sender mobile", and the name came from
        // the verification step, not from typing.
        assertTrue(RechargeTest.shows(host, "Sunita Rao - 9800011111"));
        // The balance is taken only now, so the debit check below covers the transfer alone.
        BigDecimal before = m.bal;

        // getChildAt(0) is the first row laid out, which is the only beneficiary at this point.
        beneficiaries(host).getChildAt(0).findViewById(R.id.sendButton).performClick();
        host.run(500);
        ((EditText) dialog().findViewById(R.id.send_amount)).setText("500");
        ((EditText) dialog().findViewById(R.id.smsPin)).setText(m.smspwd);
        dialog().findViewById(R.id.bottomDialog_send).performClick();
        host.run(1500);
        Dialog confirm = dialog();
        // The confirm dialog quotes a 10.00 charge on 500.00 before any money moves.
        assertTrue(RechargeTest.shows(host, "Charge : Charge Rs 10.00 on Rs 500.00"));
        ((EditText) confirm.findViewById(R.id.edit_otp)).setText(String.format("%06d", (Integer.parseInt(nppOtp("9800011111")) + 1) % 1000000));
        confirm.findViewById(R.id.btn_ok).performClick();
        host.run(1500);
        assertTrue(RechargeTest.shows(host, "Invalid OTP"));
        // A rejected OTP leaves the member's balance unchanged.
        assertEquals(before, m.bal);
        ok();
        ((EditText) confirm.findViewById(R.id.edit_otp)).setText(nppOtp("9800011111"));
        confirm.findViewById(R.id.btn_ok).performClick();
        host.run(1500);
        assertTrue(RechargeTest.shows(host, "Rs 500.00 sent to Sunita Rao by IMPS"));
        // 510.00 is taken from the member: the 500.00 sent plus the 10.00 charge quoted above.
        assertEquals(before.subtract(new BigDecimal("510.00")), m.bal);
        // 24500.00 is the sender's remaining limit, 25000.00 less the 500.00 sent.
        assertTrue(RechargeTest.shows(host, "24500.00"));
        // Index 0 of the member's transactions is taken as this transfer; it is kept for the
        // report check at the end.
        Store.Txn t = server.store().txnsOf(m).get(0);

        // the last beneficiary deleted with its OTP: the list shows none
        ok();
        beneficiaries(host).getChildAt(0).findViewById(R.id.deleteButton).performClick();
        // This OK confirms the delete, and the server then opens the OTP sheet for the recipient.
        ok();
        host.run(1500);
        ((EditText) dialog().findViewById(R.id.benOTP)).setText(server.store().senders.get("NPP9800011111").recipients.get(0).otp);
        dialog().findViewById(R.id.bottomDialog_submit).performClick();
        host.run(1500);
        assertTrue(server.store().senders.get("NPP9800011111").recipients.isEmpty());
        assertTrue(RechargeTest.shows(host, "No beneficiaries found"));

        // Verify asks for the OTP, and the Beneficiaries tab is opened before the answer comes
        addForm(host, "HDFC Bank", "50100012345678");
        host.current.findViewById(R.id.btnVerify).performClick();
        ((BottomNavigationView) host.current.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_benificarylist);
        host.run(1500);
        // The late answer to Verify adds no beneficiary, so the list still shows none.
        assertTrue(RechargeTest.shows(host, "No beneficiaries found"));

        // The report row is found by the module's report title, and the transaction kept above
        // must be listed.
        reportShows(host.current.getString(R.string.dmr2report), NPPMTReportList.class, t);
    }

    @Test
    public void rdtSenderEnrolsAddsAndSends500ButNotOverTheLimit() {
        Store.Member m = server.store().byUserId("retail1");
        // 9800022222 is a new sender, so the RDT screen answers that it "is not registered" and OK
        // opens the registration form.
        Host host = login(R.id.mtransfer3, RDT_MTSendData.class, "9800022222");
        assertTrue(RechargeTest.shows(host, "is not registered"));
        ok();
        Dialog reg = dialog();
        ((EditText) reg.findViewById(R.id.SenderFName)).setText("Asha");
        ((EditText) reg.findViewById(R.id.SenderLName)).setText("Joshi");
        reg.findViewById(R.id.bottomDialog_register).performClick();
        host.run(1500);
        ((EditText) dialog().findViewById(R.id.benOTP)).setText(server.store().senders.get("RDT9800022222").otp);
        dialog().findViewById(R.id.bottomDialog_submit).performClick();
        assertTrue(host.waitFor(RDTActivity.class, 5000));
        host.run(1000);

        // added with the beneficiary's OTP: OK on the success shows the list
        addForm(host, "ICICI Bank", "000401234567");
        ((EditText) host.current.findViewById(R.id.rec_name)).setText("Vikas Sharma");
        host.current.findViewById(R.id.btnSubmit).performClick();
        host.run(1500);
        ((EditText) dialog().findViewById(R.id.benOTP)).setText(server.store().senders.get("RDT9800022222").recipients.get(0).otp);
        dialog().findViewById(R.id.bottomDialog_submit).performClick();
        host.run(1500);
        ok();
        host.run(1000);
        assertTrue(RechargeTest.shows(host, "Vikas Sharma - 9800022222"));
        // Exactly one row is laid out, so row 0 below is the beneficiary just added.
        assertEquals(1, beneficiaries(host).getChildCount());
        BigDecimal before = m.bal;

        beneficiaries(host).getChildAt(0).findViewById(R.id.sendButton).performClick();
        host.run(500);
        Dialog send = dialog();
        ((EditText) send.findViewById(R.id.send_amount)).setText("30000");
        ((EditText) send.findViewById(R.id.smsPin)).setText(m.smspwd);
        send.findViewById(R.id.bottomDialog_send).performClick();
        host.run(1500);
        // OK answers the dialog that the send raises before the server's answer is shown.
        ok();
        host.run(1500);
        assertTrue(RechargeTest.shows(host, "Amount is more than the sender's limit of Rs 25000.00"));
        // A rejected amount debits nothing.
        assertEquals(before, m.bal);
        ok();
        ((EditText) send.findViewById(R.id.send_amount)).setText("500");
        send.findViewById(R.id.bottomDialog_send).performClick();
        host.run(1500);
        ok();
        host.run(1500);
        assertTrue(RechargeTest.shows(host, "Rs 500.00 sent to Vikas Sharma by IMPS"));
        // As in the NPP test, 510.00 is debited: 500.00 plus a 10.00 charge.
        assertEquals(before.subtract(new BigDecimal("510.00")), m.bal);
        // The sender's limit drops by the amount sent: 25000.00 less 500.00.
        assertEquals(new BigDecimal("24500.00"), server.store().senders.get("RDT9800022222").limit);

        // The first transaction of the member is expected in the report; this test sends no other
        // transaction that succeeds.
        reportShows(host.current.getString(R.string.dmr3report), RDTMTReportList.class, server.store().txnsOf(m).get(0));
    }
}
