package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBMTSend;
import com.solritra.rmgmoneytransfer.R;
import com.solritra.rmgmoneytransfer.RMGMTActivity;
import com.solritra.rmgmoneytransfer.RMGMTRefund;
import com.solritra.rmgmoneytransfer.RMGMTRefundList;
import com.solritra.rmgmoneytransfer.RMGMTReport;
import com.solritra.rmgmoneytransfer.RMGMTReportList;
import com.solritra.rmgmoneytransfer.RMGMTSend_dataActivity;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.DmrMethods;
import server.StandInServer;
import server.Store;

/** Money transfer (RMG) and Payout from the Send Money hub: sender, beneficiaries, transfer and report. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {

    /**
     * Started once for the class on port 18080 and shared by all four tests, so senders and
     * transactions pile up in its store.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The newest dialog shown, even if it has since been closed; the ok helper uses this one.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The last dialog shown that is still open and holds the view. */
    static Dialog dialog(int view) {
        // Only dialogs that are still showing and contain the view are kept; the reduce keeps the
        // last of these. If none qualifies, orElseThrow throws NoSuchElementException.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(view) != null)
                .reduce((a, b) -> b).orElseThrow();
    }

    /** Taps OK on the last dialog shown. */
    static void ok(Host host) {
        // Breadth-first walk of the dialog's view tree: pop takes views from the head, and add
        // puts children on the tail.
        ArrayDeque<View> views = new ArrayDeque<>(List.of(dialog().getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.pop();
            // Only a Button whose text is exactly "OK" counts, matched case-sensitively; the first
            // found in breadth-first order is clicked.
            if (v instanceof Button && ((Button) v).getText().toString().equals("OK")) {
                v.performClick();
                host.run(1000);
                return;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        // The failure message lists every text on screen.
        throw new AssertionError("no OK in " + host.texts());
    }

    static void waitShows(Host host, String text) {
        // Polls for up to 10 seconds, and on failure reports the missing text along with
        // everything that is shown.
        assertTrue(text + " not in " + host.texts(), host.waitFor(() -> RechargeTest.shows(host, text), 10000));
    }

    /** Home -> Send Money -> the tile; the new sender typed and registered; the OTP sheet open. */
    static Host enrol(int tile, Class<? extends Activity> screen, String mobile) {
        Host host = RechargeTest.home();
        // layout_sendmoney is an id of the app, hence the fully qualified R.
        host.current.findViewById(com.torlanix.R.id.layout_sendmoney).performClick();
        assertTrue(host.waitFor(SendmoneyActivity.class, 5000));
        host.current.findViewById(tile).performClick();
        assertTrue(host.waitFor(screen, 5000));
        ((EditText) host.current.findViewById(R.id.senderMob)).setText(mobile);
        host.current.findViewById(R.id.btnSubmit).performClick();
        // A new mobile is answered with "is not registered"; the OK on that prompt opens the
        // registration form.
        waitShows(host, "is not registered");
        ok(host);
        Dialog form = dialog();
        ((EditText) form.findViewById(R.id.SenderFName)).setText("Ravi");
        ((EditText) form.findViewById(R.id.SenderLName)).setText("Shah");
        form.findViewById(R.id.bottomDialog_register).performClick();
        // The sender's OTP sheet is open when this returns, and submitOtp answers it.
        waitShows(host, "Add Customer OTP");
        return host;
    }

    static void submitOtp(Host host, String otp) {
        // Looks up the sheet by its OTP field rather than taking the newest dialog, so a later
        // message dialog does not get in the way.
        Dialog sheet = dialog(R.id.benOTP);
        ((EditText) sheet.findViewById(R.id.benOTP)).setText(otp);
        sheet.findViewById(R.id.bottomDialog_submit).performClick();
        host.run(1500);
    }

    static DmrMethods.Sender sender(String mobile) {
        // Senders from both the Money Transfer 1 tile and the Payout tile are stored under "RMG"
        // plus the mobile.
        return server.store().senders.get("RMG" + mobile);
    }

    /** On the Add Beneficiary tab: the bank picked, the account typed, then Verify (if asked) and Submit. */
    static void addBeneficiary(Host host, String bank, String account, String name, boolean verify) {
        ((BottomNavigationView) host.current.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_addbeneficary);
        assertTrue(host.waitFor(() -> host.current.findViewById(R.id.autoCompleteBank) != null, 5000));
        AutoCompleteTextView banks = host.current.findViewById(R.id.autoCompleteBank);
        // The bank list comes from the server, so the test waits up to 10 seconds for the adapter.
        assertTrue(host.waitFor(() -> banks.getAdapter() != null, 10000));
        banks.setText(bank);
        // Typing filters the suggestions, and the test waits until exactly one is left, so
        // position 0 below is the typed bank.
        assertTrue(host.waitFor(() -> banks.getAdapter().getCount() == 1, 5000));
        // The list and the row are passed as null, so only position 0 reaches the listener.
        banks.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) host.current.findViewById(R.id.acno)).setText(account);
        ((EditText) host.current.findViewById(R.id.rec_name)).setText(name);
        if (verify) {
            host.current.findViewById(R.id.btnVerify).performClick();
            // When verify is true the name is left empty, and the holder's name comes from the
            // verification.
            waitShows(host, "Account verified");
        }
        // Submit may open an OTP sheet or a success message; callers handle whichever comes.
        host.current.findViewById(R.id.btnSubmit).performClick();
        host.run(1500);
    }

    static RecyclerView beneficiaries(Host host) {
        return host.current.findViewById(R.id.recycler_view);
    }

    /** The first beneficiary's Send sheet filled and sent; the charge confirmed when quoted. */
    static void send(Host host, String amount, String pin) {
        // Always sends to the first row laid out, so callers keep a single beneficiary on the
        // list.
        beneficiaries(host).getChildAt(0).findViewById(R.id.sendButton).performClick();
        // Finds the send sheet by its amount field, so a newer dialog cannot be mistaken for it.
        Dialog sheet = dialog(R.id.send_amount);
        ((EditText) sheet.findViewById(R.id.send_amount)).setText(amount);
        ((EditText) sheet.findViewById(R.id.smsPin)).setText(pin);
        sheet.findViewById(R.id.bottomDialog_send).performClick();
        host.run(1500);
        // The charge quote appears only when the amount passes the first checks; the OK confirms
        // it. When no quote appears, the answer on screen is left for the caller to read.
        if (RechargeTest.shows(host, "Charge : ")) {
            ok(host);
        }
    }

    /** Money Transfer 1: the new sender enrolled with its OTP and the account verified and added under its holder's name. */
    static Host verifiedBeneficiary(String mobile, String bank, String account, String holder) {
        Host host = enrol(R.id.mtransfer1, RMGMTSend_dataActivity.class, mobile);
        submitOtp(host, sender(mobile).otp);
        assertTrue(host.waitFor(RMGMTActivity.class, 5000));
        // An empty name makes the list row show the holder's name that Verify returned.
        addBeneficiary(host, bank, account, "", true);
        // OK dismisses the success message, so the beneficiary list shows next.
        ok(host);
        waitShows(host, holder + " - ");
        return host;
    }

    @Test
    public void newSenderAddsAVerifiedBeneficiaryAndSendsByImpsListedInTheReport() {
        Host host = verifiedBeneficiary("9898989898", "HDFC", "50100012345678", "Sunita Rao");

        Store.Member m = server.store().byUserId("retail1");
        BigDecimal before = m.bal;
        // PIN 2580 is the one this test treats as correct; wrongOtp uses 0000 to get the PIN
        // error.
        send(host, "500", "2580");
        waitShows(host, "Rs 500.00 sent to Sunita Rao by IMPS");
        // 510.00 is debited for a 500 transfer: the amount plus a 10.00 charge.
        assertEquals(before.subtract(new BigDecimal("510.00")), m.bal);
        // The screen shows the sender's remaining limit, 25000.00 less the 500.00 sent.
        assertEquals("24500.00", ((TextView) host.current.findViewById(R.id.sender_limit)).getText().toString());

        host = RechargeTest.home();
        // Opens the report from a new login by its title in the Reports list.
        DistributorTest.report(host, "Money Transfer 1 Report");
        assertTrue(host.waitFor(RMGMTReport.class, 5000));
        host.current.findViewById(R.id.btn_submit).performClick();
        assertTrue(host.waitFor(RMGMTReportList.class, 10000));
        host.run(500);
        ViewPager cards = host.current.findViewById(R.id.viewPager);
        // The first card of the pager is this transfer, marked Success.
        assertEquals("Success", ((TextView) cards.getChildAt(0).findViewById(R.id.mt_status)).getText().toString());
        assertTrue(RechargeTest.shows(host, "500"));
    }

    @Test
    public void payoutAddsWithOtpSendsDeletesWithOtpAndBackReturnsToItsEntry() {
        // payout is an id of the app, not of the module, so it uses the qualified R.
        Host host = enrol(com.torlanix.R.id.payout, DMRCMNBMTSend.class, "9898900001");
        assertEquals("Payout", host.current.getTitle().toString());
        submitOtp(host, sender("9898900001").otp);
        // The Payout entry leads to the same beneficiary screen as Money Transfer 1.
        assertTrue(host.waitFor(RMGMTActivity.class, 5000));

        // Without Verify the name is typed, and the add is confirmed with the OTP of the sender's
        // first recipient.
        addBeneficiary(host, "ICIC", "000401234567", "Vikas Sharma", false);
        submitOtp(host, sender("9898900001").recipients.get(0).otp);
        waitShows(host, "Beneficiary added successfully");
        ok(host);
        // The OK on the success message leaves the beneficiary screen open and not finishing.
        assertTrue(host.current instanceof RMGMTActivity && !host.current.isFinishing());
        waitShows(host, "Vikas Sharma - ");

        send(host, "200", "2580");
        waitShows(host, "Rs 200.00 sent to Vikas Sharma");

        beneficiaries(host).getChildAt(0).findViewById(R.id.deleteButton).performClick();
        // OK confirms the delete, and the delete then asks for the recipient's OTP.
        ok(host);
        waitShows(host, "Delete Beneficiary OTP");
        submitOtp(host, sender("9898900001").recipients.get(0).otp);
        waitShows(host, "No beneficiaries found");
        assertTrue(sender("9898900001").recipients.isEmpty());

        // Back from the beneficiary screen returns to the Payout entry screen, not to the Money
        // Transfer 1 screen.
        host.current.onBackPressed();
        assertTrue(host.waitFor(DMRCMNBMTSend.class, 5000));
    }

    @Test
    public void wrongOtpWrongPinAndAmountsOverTheLimitOrTheBalanceDebitNothing() {
        Host host = enrol(R.id.mtransfer1, RMGMTSend_dataActivity.class, "9898900002");
        // "000000x" holds a letter, so it can never equal a stored OTP.
        submitOtp(host, "000000x");
        waitShows(host, "Invalid OTP");
        // A rejected OTP leaves the sender not verified; the right OTP is then accepted on the
        // same sheet.
        assertFalse(sender("9898900002").verified);
        ok(host);
        submitOtp(host, sender("9898900002").otp);
        assertTrue(host.waitFor(RMGMTActivity.class, 5000));
        // Verification fills the holder name, "Anil Kumar", for this account.
        addBeneficiary(host, "State", "30998877665", "", true);
        ok(host);
        waitShows(host, "Anil Kumar - ");

        Store.Member m = server.store().byUserId("retail1");
        BigDecimal before = m.bal;
        // The count covers every transaction in the store, so none may be added by the failed
        // sends.
        int txns = server.store().txns.size();
        // A wrong PIN is rejected before any charge is quoted.
        send(host, "100", "0000");
        waitShows(host, "Kindly Check SMS Pin");
        send(host, "30000", "2580");
        waitShows(host, "more than the sender's limit of Rs 25000.00");
        // 6000 is within the sender's 25000 limit but above what the member can pay, so the
        // balance check rejects it.
        send(host, "6000", "2580");
        waitShows(host, "Insufficient balance");
        assertEquals(before, m.bal);
        assertEquals(txns, server.store().txns.size());
    }

    @Test
    @Config(qualifiers = "h3000dp") // a screen that shows the whole Reports list
    public void transferTheBankFailsGivesTheMoneyBackIsListedByTheRefundSearchAndNotByTheUtilityReport() {
        Host host = verifiedBeneficiary("9898900003", "Baroda", "12340100004567", "Harish Trivedi");

        Store.Member m = server.store().byUserId("retail1");
        BigDecimal before = m.bal;
        send(host, "500", "2580");
        // The give-back covers the 500.00 plus the 10.00 charge, 510.00 in all.
        waitShows(host, "Transfer of Rs 500.00 to Harish Trivedi failed at Bank of Baroda; Rs 510.00 is given back");
        assertEquals(before, m.bal);
        // The sender's limit is back at 25000.00, as if nothing had been sent.
        assertEquals(new BigDecimal("25000.00"), sender("9898900003").limit);
        // Index 0 is taken as this member's latest transaction, which is the failed transfer.
        Store.Txn t = server.store().txnsOf(m).get(0);
        assertEquals("Failed", t.status);

        host = RechargeTest.home();
        ReportsTest.open(host, host.current.getString(com.torlanix.R.string.utility_report));
        host.current.findViewById(com.torlanix.R.id.btn_ledgerSubmit).performClick();
        // The utility report lists no record for the failed transfer.
        waitShows(host, "No records found");

        host = RechargeTest.home();
        DistributorTest.report(host, "Money Transfer 1 Refund");
        assertTrue(host.waitFor(RMGMTRefund.class, 5000));
        ((EditText) host.current.findViewById(R.id.senderMob)).setText("9898900003");
        host.current.findViewById(R.id.btn_submit).performClick();
        assertTrue(host.waitFor(RMGMTRefundList.class, 10000));
        host.run(500);
        assertTrue(host.texts().toString(), RechargeTest.shows(host, t.trnNo));
    }
}
