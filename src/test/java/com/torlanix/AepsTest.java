/*
 * Drives the AEPS module through Robolectric against a local server started once for the class on
 * port 18080, whose store the tests read to check results. aeps walks from the home page to a
 * filled AEPS form, confirm submits it and accepts the confirmation dialog, and press with click
 * finds a dialog button by its text. The tests check the messages shown, the member's balance, the
 * customer's account, the transaction and ledger rows, the mini statement page, the OTP step above
 * an amount threshold, and the form's validation. The store keeps its changes across tests, so
 * each test reads the values it compares before acting.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.nornenix.NPAeps;
import com.nornenix.NPHomePage;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import server.Store;

/** AEPS from the home tile Live Service: cash withdrawal, balance enquiry, mini statement, the OTP, leaving. */
@RunWith(RobolectricTestRunner.class)
public class AepsTest {

    /**
     * Twelve digits; the receipt shows only its last four, as XXXX-XXXX-0123.
     */
    static final String UID = "234567890123";
    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // One server serves all tests of the class; it is stopped once after the last test.
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Home -> Live Service -> AEPS: the customer's ID and mobile typed, a bank and the stand-in device picked, consents ticked. */
    static Host aeps(String uid, String bank) {
        Host host = RechargeTest.home();
        RechargeTest.tap(host, R.id.recy_aeps, "Live Service");
        // Each wait is asserted, so a stalled step fails right there and not at a later, less
        // telling check.
        assertTrue(host.waitFor(NPHomePage.class, 10000));
        host.current.findViewById(R.id.btn_npaeps).performClick();
        assertTrue(host.waitFor(NPAeps.class, 5000));
        AutoCompleteTextView banks = host.current.findViewById(R.id.bankList);
        // The bank list fills asynchronously; once its adapter is set, run(500) lets it settle
        // before the entries are read.
        assertTrue(host.waitFor(() -> banks.getAdapter() != null, 10000));
        host.run(500);
        for (int i = 0; i < banks.getAdapter().getCount(); i++) {
            if (banks.getAdapter().getItem(i).toString().equals(bank)) {
                // The item listener is called directly with the matching position, as a tap on the
                // suggestion would, so the screen's own bank selection runs; a name not in the
                // list selects nothing.
                banks.getOnItemClickListener().onItemClick(null, null, i, i);
            }
        }
        ((EditText) host.current.findViewById(R.id.npet_uid)).setText(uid);
        ((EditText) host.current.findViewById(R.id.npet_mobile)).setText("9812300001");
        Spinner device = host.current.findViewById(R.id.npserviceOption);
        // The last entry of the device spinner is picked.
        device.setSelection(device.getCount() - 1);
        for (int box : new int[]{R.id.chkAgentConsent, R.id.chkCustomerConsent}) {
            // Each consent tick opens a dialog, dismissed at once so the next tick and later
            // dialogs are not covered by it.
            host.current.findViewById(box).performClick();
            ShadowDialog.getLatestDialog().dismiss();
        }
        host.run(300);
        return host;
    }

    /** Confirm: the capture through the RD-service stand-in, then OK on the confirmation. */
    static void confirm(Host host) {
        host.current.findViewById(R.id.buttonConfirm).performClick();
        // The confirmation dialog must be showing before OK is pressed, because press looks only
        // in the latest dialog.
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Please Confirm Transaction"), 10000));
        press("OK");
    }

    static void press(String text) {
        // Fails with the button text as the message when the latest dialog holds no visible button
        // with exactly that text.
        assertTrue(text, click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static boolean click(View view, String text) {
        // Depth-first search: the first visible Button whose text matches is clicked and its
        // performClick result returned; hidden buttons with the same text are passed over.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text) && view.getVisibility() == View.VISIBLE) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static Map<String, String> account(String uid, String iin) {
        // orElseThrow fails the test when no account row matches both the uid and the iin.
        return server.store().table("aepsaccounts").stream().filter(a -> a.get("uid").equals(uid) && a.get("iin").equals(iin)).findFirst().orElseThrow();
    }

    @Test
    public void cashWithdrawalOf500ThenBalanceAndMiniStatementThenBackToTheModulesHome() {
        Store.Member m = server.store().byUserId("retail1");
        // BigDecimal is immutable, so before keeps this value whatever m.bal becomes later.
        BigDecimal before = m.bal;
        Host host = aeps(UID, "State Bank of India");
        ((EditText) host.current.findViewById(R.id.npet_walletamount)).setText("500");
        confirm(host);
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Cash withdrawal of Rs 500.00 successful. Available balance Rs 12000.00"), 10000));
        assertTrue(host.texts().containsAll(List.of("Cash Withdrawal", "Aadhaar : XXXX-XXXX-0123", "Bank : State Bank of India")));
        // A withdrawal credits the retailer: the balance rises by 500, unlike a bill payment,
        // which lowers it.
        assertEquals(before.add(new BigDecimal("500")), m.bal);
        // The customer's account at IIN 607094 is left at 12000.00 after giving out 500.
        assertEquals("12000.00", account(UID, "607094").get("balance"));
        // The member's first listed transaction must be the AEPS one and carry the same trnNo as
        // the last ledger row.
        Store.Txn t = server.store().txnsOf(m).get(0);
        assertEquals("AEPS", t.service);
        assertEquals(t.trnNo, server.store().ledger.get(server.store().ledger.size() - 1).trnNo);

        // Balance on the result dialog switches the form to a balance enquiry; run(500) lets the
        // form change before it is confirmed.
        press("Balance");
        host.run(500);
        confirm(host);
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Available balance Rs 12000.00"), 10000));
        assertTrue(host.texts().contains("Balance Enquiry"));

        press("Mini Statement");
        host.run(500);
        confirm(host);
        // Both conditions are needed: the text, and the full-screen web dialog being the latest
        // dialog, since findWeb below searches that dialog.
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Mini Statement") && ShadowDialog.getLatestDialog() instanceof com.nornenix.dialogs.NppFullScreenWebDialog, 10000));
        Dialog page = ShadowDialog.getLatestDialog();
        WebView web = findWeb(page.getWindow().getDecorView());
        // Robolectric's WebView renders nothing, so the page is read from the shadow's last
        // loadDataWithBaseURL call.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The statement must list two 500.00 debits, the UPI payment and this withdrawal, and the
        // same available balance as the receipt.
        assertTrue(html, html.contains("UPI payment</td><td>Dr</td><td>500.00") && html.contains("AEPS withdrawal</td><td>Dr</td><td>500.00")
                && html.contains("Available balance Rs 12000.00"));
        press("Close");

        // Back closes the module's session; its home shows the message and Close returns to the home page
        host.current.onBackPressed();
        // Back from the AEPS screen must land on the module's home with the session-closed
        // message.
        assertTrue(host.waitFor(() -> host.current instanceof NPHomePage && RechargeTest.shows(host, "Session closed"), 10000));
        String session = com.nornenix.BeansLib.NPResponseString.getNpsesionkey();
        // The session key the app holds must be gone from the server's aepssessions table.
        assertTrue(server.store().table("aepssessions").stream().noneMatch(row -> row.get("SSNID").equals(session)));
        host.current.findViewById(R.id.btn_npclose).performClick();
        assertTrue(host.waitFor(HomePage.class, 5000));
    }

    /**
     * Searches children before the view itself and returns the first WebView found depth-first, or
     * null when there is none.
     */
    private static WebView findWeb(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = findWeb(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    @Test
    public void withdrawalAboveTheThresholdNeedsTheOtpSentToTheCustomerAndGoesThroughWithAFaceCapture() {
        // A different customer and bank, so this withdrawal leaves the first test's account
        // untouched.
        Host host = aeps("345678901234", "Bank of Baroda");
        ((EditText) host.current.findViewById(R.id.npet_walletamount)).setText("3000");
        host.run(300);
        // 3000 keeps the OTP section hidden and 6000 shows it, so the threshold lies above 3000
        // and at or below 6000.
        assertEquals(View.GONE, host.current.findViewById(R.id.llOTPView).getVisibility());
        ((EditText) host.current.findViewById(R.id.npet_walletamount)).setText("6000");
        host.run(300);
        assertEquals(View.VISIBLE, host.current.findViewById(R.id.llOTPView).getVisibility());
        host.current.findViewById(R.id.btnGenerateOtp).performClick();
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "OTP sent to the customer's registered mobile number"), 10000));
        press("Yes");
        // The newest aepsotps row holds the OTP just generated, and it is typed in as the customer
        // would.
        List<Map<String, String>> otps = server.store().table("aepsotps");
        ((EditText) host.current.findViewById(R.id.etOtp)).setText(otps.get(otps.size() - 1).get("OTP"));
        ((Spinner) host.current.findViewById(R.id.sp_np_kyc_type)).setSelection(1);
        confirm(host);
        // Withdrawing 6000 leaves 2400.00, so this account held 8400.00 before.
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Cash withdrawal of Rs 6000.00 successful. Available balance Rs 2400.00"), 10000));
        assertEquals("2400.00", account("345678901234", "606985").get("balance"));
    }

    @Test
    public void emptyOrWrongLengthAadhaarMovesNoMoneyAndResetClearsTheForm() {
        Store.Member m = server.store().byUserId("retail1");
        BigDecimal before = m.bal;
        // The count covers all transactions, so a row added for any member would be caught.
        int txns = server.store().txns.size();
        Host host = aeps("", "State Bank of India");
        ((EditText) host.current.findViewById(R.id.npet_walletamount)).setText("500");
        host.current.findViewById(R.id.buttonConfirm).performClick();
        host.run(300);
        // An empty number stops at the screen's own check: the message shows and the AEPS screen
        // stays open.
        assertTrue(host.texts().contains("Please enter the Aadhaar number"));
        assertTrue(host.current instanceof NPAeps);

        ((EditText) host.current.findViewById(R.id.npet_uid)).setText("23456789012");
        confirm(host);
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Invalid Aadhaar number"), 10000));
        assertEquals(before, m.bal);
        assertEquals(txns, server.store().txns.size());

        // Reset clears the form and leaves it usable: the bank field and Confirm stay
        host.current.findViewById(R.id.buttonReset).performClick();
        host.run(300);
        assertEquals("", ((EditText) host.current.findViewById(R.id.npet_uid)).getText().toString());
        assertEquals(View.VISIBLE, host.current.findViewById(R.id.llbank).getVisibility());
        assertEquals(View.VISIBLE, host.current.findViewById(R.id.buttonConfirm).getVisibility());
    }
}
