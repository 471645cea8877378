/*
 * Robolectric tests that drive the home page's wallet features end to end against a local server
 * started once for the class on port 18080. Each test opens the home page through
 * RechargeTest.home(), taps through the screens with the addMoney, scanPay and redeem helpers, and
 * then checks both the text on screen and the server's Store. The server and its Store are shared
 * by every test and keep their state between them. For that reason the tests read balances,
 * discounts and counts at their start and assert the change, not fixed figures.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import server.Store;

/** The wallet jobs from the home page: add money through the UPI app, UPI payment, scan & pay and redeem discount. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * One server for the whole class, so a member's balance, the transaction list and the ledger
     * carry over from earlier tests in any order.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Started before any test runs and stopped by stopServer after the last one.
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Returns the live Store object for user id "retail1", so its fields change as the server
     * handles requests; scanAndPay reads m.bal after the payment on the same object.
     */
    static Store.Member retail1() {
        return server.store().byUserId("retail1");
    }

    /** The home page's dialog (add money, redeem discount), once it has loaded. */
    static DialogFragment dialog(Host host) {
        // Running the main looper for 1500 ms lets the fragment transaction and its loading finish
        // before the lookup by tag; if no dialog is shown, the lookup gives null and the caller's
        // getView() fails.
        host.run(1500);
        return (DialogFragment) host.current.getFragmentManager().findFragmentByTag("dialog");
    }

    /** Home -> Add Money, the amount typed and Pay tapped; the dialog. */
    static DialogFragment addMoney(Host host, String amount) {
        // Tapping the Add Money tile is what shows the dialog that dialog(host) then finds.
        host.current.findViewById(R.id.layout_addmoney).performClick();
        DialogFragment dialog = dialog(host);
        ((EditText) dialog.getView().findViewById(R.id.et_amount)).setText(amount);
        // The dialog's Pay button; the amount must be typed first, since the click reads
        // et_amount.
        dialog.getView().findViewById(R.id.upipayment).performClick();
        return dialog;
    }

    @Test
    public void addMoneyPaysTheServersPayeeInTheUpiAppAndGetsItsUnpaidResultBack() {
        // Read before acting, because the shared balance may already differ from its starting
        // value.
        BigDecimal before = retail1().bal;
        Host host = RechargeTest.home();
        // the server's maximum, 5000, is a valid amount
        DialogFragment dialog = addMoney(host, "5000");
        // waitFor returns false if the UPI screen is not in front within 5000 ms.
        assertTrue(host.waitFor(EaszbuzzUPI.class, 5000));
        assertTrue(host.texts().toString(), host.texts().contains("Pay to Shree Mobile Point (torlanix.collect@upi)"));
        // The UPI screen gets the typed amount unchanged, "5000", not reformatted.
        assertEquals("5000", ((EditText) host.current.findViewById(R.id.edt_amount)).getText().toString());

        host.current.findViewById(R.id.btn_pay).performClick();
        assertTrue(host.waitFor(HomePage.class, 5000));
        // the dialog's onActivityResult got the unpaid answer: it clears the amount; nothing was added
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("", ((EditText) dialog.getView().findViewById(R.id.et_amount)).getText().toString());
        // BigDecimal.equals also compares scale, so the balance must be left entirely untouched.
        assertEquals(before, retail1().bal);
    }

    @Test
    public void addMoneyOutsideTheLimitsShowsTheMessageAndOpensNoUpiApp() {
        Host host = RechargeTest.home();
        // One over the 5000 maximum, so the range check in the dialog rejects it before any UPI
        // screen starts.
        addMoney(host, "5001");
        host.run(500);
        assertTrue(host.texts().toString(), host.texts().contains("Please enter an amount between 100 and 5000"));
        // Null means the app started no activity at all, not merely a different one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(host.current instanceof HomePage);
    }

    @Test
    public void upiPaymentTileAnswersNotPaid() {
        Host host = RechargeTest.home();
        host.current.findViewById(R.id.layout_upi).performClick();
        assertTrue(host.waitFor(EaszbuzzUPI.class, 5000));
        ((EditText) host.current.findViewById(R.id.edt_amount)).setText("250");
        // The typed 250 is paid straight from the UPI tile, with no home-page dialog in between.
        host.current.findViewById(R.id.btn_pay).performClick();
        host.run(300);
        assertTrue(host.texts().contains(host.current.getString(R.string.upi_not_paid)));
    }

    /** Home -> Scan & Pay, the code and amount typed and Pay tapped. */
    static Host scanPay(String amount) {
        Host host = RechargeTest.home();
        host.current.findViewById(R.id.layout_scan).performClick();
        assertTrue(host.waitFor(ScanQRBarcodeActivity.class, 5000));
        ((EditText) host.current.findViewById(R.id.edt_code)).setText("upi://pay?pa=tea.stall@upi&pn=City%20Tea%20Stall");
        ((EditText) host.current.findViewById(R.id.edt_amount)).setText(amount);
        // Done brings up the confirmation dialog that the calling test accepts or that the amount
        // check pre-empts.
        host.current.findViewById(R.id.btn_done).performClick();
        return host;
    }

    @Test
    @Config(qualifiers = "h3000dp") // a screen that shows the whole Reports list
    public void scanAndPayDebitsTheMemberAndIsListedInTheScanPayReport() {
        Store.Member m = retail1();
        BigDecimal before = m.bal;
        Host host = scanPay("45");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Up to 10 s for the server's reply; the message gives the 45 as "45.00".
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Payment of Rs 45.00 to tea.stall@upi is successful"), 10000));
        // m is the same live object read before, so 45 less than before proves a single debit of
        // the typed amount.
        assertEquals(before.subtract(new BigDecimal("45")), m.bal);
        // Expects this payment to be the first of the member's transactions in the Store's list.
        Store.Txn t = server.store().txnsOf(m).get(0);
        assertEquals("City Tea Stall", t.custName);

        // Back to the home page, from which the Reports screen is reached.
        host.current.onBackPressed();
        assertTrue(host.waitFor(HomePage.class, 5000));
        ReportsTest.open(host, host.current.getString(R.string.scanpayreport));
        host.current.findViewById(R.id.btn_ledgerSubmit).performClick();
        RecyclerView list = host.current.findViewById(R.id.recycler_view);
        // The texts on screen are the failure message, to show what appeared instead of rows.
        assertTrue(host.texts().toString(), host.waitFor(() -> list.getChildCount() > 0, 10000));
        // The first row of the report must be the payment just made, matched by its transaction
        // number.
        assertEquals(t.trnNo, ((TextView) list.getChildAt(0).findViewById(R.id.trn_id)).getText().toString());
        assertEquals("tea.stall@upi", ((TextView) list.getChildAt(0).findViewById(R.id.cust_no)).getText().toString());
    }

    @Test
    public void scanAndPayWithoutAmountShowsTheMessageAndPaysNothing() {
        // The count over all members, so any new transaction, not just this member's, would fail
        // the test.
        int txns = server.store().txns.size();
        Host host = scanPay("");
        // The empty amount is rejected on Done without a confirmation dialog, so there is nothing
        // to accept.
        host.run(500);
        assertTrue(host.texts().contains(host.current.getString(R.string.plsenteramnt)));
        assertEquals(txns, server.store().txns.size());
    }

    /** Home -> Other -> Wallet Transfer (Redeem Discount), the amount typed and Submit tapped. */
    static DialogFragment redeem(Host host, String amount) {
        // Picks the item with this label from the recy_other list on the home page.
        RechargeTest.tap(host, R.id.recy_other, host.current.getString(R.string.txt_wallet_transfer));
        DialogFragment dialog = dialog(host);
        ((EditText) dialog.getView().findViewById(R.id.remarks)).setText(amount);
        dialog.getView().findViewById(R.id.btnReject).performClick();
        return dialog;
    }

    @Test
    public void redeemMovesDiscountToTheBalanceShownInTheToolbar() {
        Store.Member m = retail1();
        BigDecimal bal = m.bal, disc = m.disc;
        // Counted before, so the check below is on the lines this redeem adds.
        int lines = server.store().ledger.size();
        Host host = RechargeTest.home();
        DialogFragment dialog = redeem(host, "10");
        TextView toolbar = host.current.findViewById(R.id.homebal);
        // Expected toolbar text: the rupee string, a space, then Store.money of the old balance
        // plus 10.
        String shown = host.current.getString(R.string.rupee) + " " + Store.money(bal.add(BigDecimal.TEN));
        // Waiting on the toolbar proves that the app fetched and showed the new balance, not only
        // that the server changed it.
        assertTrue(host.waitFor(() -> toolbar.getText().toString().equals(shown), 10000));
        assertEquals(disc.subtract(BigDecimal.TEN), m.disc);
        // A redeem writes exactly two ledger lines.
        assertEquals(lines + 2, server.store().ledger.size());
        // The dialog is removed once the redeem succeeds.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void redeemOverTheDiscountShowsTheServersMessageAndChangesNothing() {
        Store.Member m = retail1();
        Host host = RechargeTest.home();
        BigDecimal disc = m.disc, bal = m.bal;
        // Lowered after the home page loaded, so the app still holds the larger figure and sends
        // 10, and only the server's check against 5.00 can reject it.
        m.disc = new BigDecimal("5.00"); // spent since the home page fetched it
        try {
            redeem(host, "10");
            assertTrue(host.waitFor(() -> host.texts().contains("The amount is more than your discount of Rs 5.00"), 10000));
            assertEquals(new BigDecimal("5.00"), m.disc);
            assertEquals(bal, m.bal);
        } finally {
            // Restores the discount so later tests start from the shared value; bal needs no
            // restore because a rejected redeem does not change it.
            m.disc = disc;
        }
    }
}
