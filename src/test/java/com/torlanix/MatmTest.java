/*
 * Exercises Micro ATM end to end under Robolectric against a local server started once for the
 * class. Each flow reaches the screen (through 2FA when the member's row asks for it), sends a
 * withdrawal or balance enquiry, and finishes it on the card reader's activity. The checks cover
 * the message, the wallet, the card row and the report. matm opens the screen, transact fills it
 * and drives the reader through sdk, and row returns live store rows, so a put changes what the
 * server sees. The store is shared by the class's tests, so values are compared with readings
 * taken beforehand.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/** Micro ATM from the home page's tiles: the 2FA gate, the card reader's withdrawal and balance enquiry, onboarding, the report. */
@RunWith(RobolectricTestRunner.class)
public class MatmTest {

    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Port 18080, as in DistributorTest; stopServer frees it when the class ends.
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Returns a live row, found by one column's value; putting into the returned map changes the
     * server's data.
     */
    static Map<String, String> row(String table, String column, String value) {
        return Store.row(server.store().table(table), column, value);
    }

    /** retail1 on the Micro ATM screen, through the 2FA screen when it comes. */
    static Host matm() {
        Host host = RechargeTest.home();
        RechargeTest.tap(host, R.id.recy_matm, "Micro ATM");
        // Whether the 2FA screen comes first depends on the member's row, so either screen is
        // accepted here.
        assertTrue(host.waitFor(() -> host.current instanceof Psmatm || host.current instanceof PS_Aeps2FA, 10000));
        if (host.current instanceof PS_Aeps2FA) {
            host.current.findViewById(R.id.btn_authenticate).performClick();
        }
        assertTrue(host.waitFor(Psmatm.class, 10000));
        return host;
    }

    /** The i-th view of a stand-in SDK screen. */
    static View sdk(Host host, int i) {
        // Reaches into the first child of the content frame, so callers depend on its child order:
        // in the reader, child 1 takes the card number and child 2 reads it.
        return ((ViewGroup) ((ViewGroup) host.current.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    /** Sends a withdrawal of the amount (a balance enquiry when null) and reads the card in the reader. */
    static void transact(Host host, String amount, String card) {
        // A null amount selects the balance-enquiry radio button instead of typing an amount.
        if (amount == null) {
            ((RadioButton) host.current.findViewById(R.id.rb_bal)).setChecked(true);
        } else {
            ((EditText) host.current.findViewById(R.id.edt_amt)).setText(amount);
        }
        ((EditText) host.current.findViewById(R.id.edt_mob)).setText("9876512345");
        host.current.findViewById(R.id.btn_submint).performClick();
        // Submitting hands off to the card reader's activity; once the card is read, control
        // returns to Psmatm with the result.
        assertTrue(host.waitFor(com.service.finopayment.Hostnew.class, 10000));
        ((EditText) sdk(host, 1)).setText(card);
        sdk(host, 2).performClick();
        assertTrue(host.waitFor(Psmatm.class, 5000));
    }

    @Test
    public void withdrawalOf500CreditsTheWalletAndTheReportListsIt() {
        Store.Member m = server.store().byUserId("retail1");
        Map<String, String> card = row("matmcards", "CARDNO", "6080010011112222");
        // The card's BALANCE is stored as text, so it is parsed here and compared afterwards
        // through Store.money formatting.
        BigDecimal before = m.bal, cardBefore = new BigDecimal(card.get("BALANCE"));
        Host host = matm();
        transact(host, "500", "6080010011112222");
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Cash withdrawal successful"), 10000));
        // A withdrawal credits the member's wallet by the amount and takes the same amount off the
        // card's row.
        assertEquals(before.add(new BigDecimal("500")), m.bal);
        assertEquals(Store.money(cardBefore.subtract(new BigDecimal("500"))), card.get("BALANCE"));
        Store.Txn t = server.store().txnsOf(m).get(0);
        assertEquals("Micro ATM", t.service);
        // The receipt must show the transaction's operator id as the RRN.
        assertTrue(RechargeTest.shows(host, "RRN :  " + t.operatorId));

        host.current.onBackPressed();
        assertTrue(host.waitFor(HomePage.class, 5000));
        host.run(1500);
        RechargeTest.tap(host, R.id.recy_matm, "Micro ATM Report");
        assertTrue(host.waitFor(PSAadharpayReport.class, 5000));
        // Day and month are written without leading zeros; from and to are both today, and the
        // withdrawal just made must be the first row.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("d/M/yyyy"));
        ((EditText) host.current.findViewById(R.id.edt_fromdate)).setText(today);
        ((EditText) host.current.findViewById(R.id.edt_todate)).setText(today);
        host.current.findViewById(R.id.btn_report).performClick();
        ListView list = host.current.findViewById(R.id.list_report);
        assertTrue(host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        assertTrue(list.getAdapter().getItem(0).toString().contains("Cash Withdrawal  Rs 500.00\nRRN " + t.operatorId + "  Success"));
    }

    @Test
    public void amountOverTheCardsBalanceIsRefusedAndABalanceEnquiryShowsTheBalance() {
        Store.Member m = server.store().byUserId("retail1");
        BigDecimal before = m.bal;
        // Counted so that the refusal can be shown to record no transaction.
        int txns = server.store().txns.size();
        Host host = matm();
        transact(host, "500", "6080010033334444");
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Insufficient balance in the account"), 10000));
        assertEquals(before, m.bal);
        assertEquals(txns, server.store().txns.size());

        transact(host, null, "6080010033334444");
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Account Bal : 300.00"), 10000));
        // The enquiry on the same card reports its balance and leaves the wallet untouched.
        assertEquals(before, m.bal);
    }

    @Test
    public void memberWithout2faGoesThroughTheAadhaar2faFirst() {
        // Setting TFAS to "1" on member 104's row sends the member through the 2FA screen before
        // Micro ATM.
        row("matmmembers", "MEMBERID", "104").put("TFAS", "1");
        Host host = RechargeTest.home();
        RechargeTest.tap(host, R.id.recy_matm, "Micro ATM");
        assertTrue(host.waitFor(PS_Aeps2FA.class, 10000));
        assertEquals("XXXXXXXX1234", ((TextView) host.current.findViewById(R.id.txt_aano)).getText().toString());
        host.current.findViewById(R.id.btn_authenticate).performClick();
        assertTrue(host.waitFor(Psmatm.class, 10000));
        // Authenticating writes TFAS back to "0" in the store.
        assertEquals("0", row("matmmembers", "MEMBERID", "104").get("TFAS"));
    }

    @Test
    public void merchantOnboardingSendsTheSdksResult() {
        Host host = matm();
        host.current.findViewById(R.id.tv_memberonboard).performClick();
        assertTrue(host.waitFor(com.paysprint.onboardinglib.activities.HostActivity.class, 10000));
        // Child 1 of the onboarding library's screen completes onboarding; the app passes the
        // result to the server and shows a toast.
        sdk(host, 1).performClick();
        assertTrue(host.waitFor(() -> "Merchant onboarding complete".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("1", row("matmmembers", "MEMBERID", "104").get("ONBOARD"));
    }
}
