/*
 * Tests the bill payment screens whose fields come from the server's form definitions, each field
 * found by a tag such as FIELD401. Each test logs in through StartLoginHomeTest.login; form then
 * waits for the home page, taps the bill tile and the operator by their row text, and returns the
 * container once the generated fields are in it. The tests check the fetched values, the plan
 * picker, the mandatory-field message, and, through the server's store, the member's balance and
 * transactions.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.OSerDynamicDetail;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import server.Store;

/** Bill payments on the server's forms: home tile -> operator -> form; fetch, plans, pay. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // One server for all tests of the class, on port 18080; its store keeps changes between
        // tests.
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Logs retail1 in, taps the bill tile and the operator, and waits for the form's fields. */
    static LinearLayout form(Host host, String tile, String operator) {
        // form does not log in itself; the home page must already be reached or be on its way.
        assertTrue(host.waitFor(HomePage.class, 20000));
        tap(host, R.id.recy_paybill, tile);
        assertTrue(host.waitFor(OperatorGrid.class, 10000));
        tap(host, R.id.recycler_view, operator);
        assertTrue(host.waitFor(OSerDynamicDetail.class, 10000));
        LinearLayout form = host.current.findViewById(R.id.detail_container);
        // The fields are added after the form definition arrives, so the container having children
        // is the sign the form is ready.
        assertTrue(host.waitFor(() -> form.getChildCount() > 0, 10000));
        return form;
    }

    static void tap(Host host, int recyclerId, String text) {
        // run(1000) lets the list lay out; only rows attached as children are searched, so a row
        // scrolled off screen is not found and the error lists the screen's texts.
        host.run(1000);
        RecyclerView recycler = host.current.findViewById(recyclerId);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (((TextView) row.findViewById(R.id.item_text)).getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not on " + host.texts());
    }

    static Store.Member retail1() {
        return server.store().byUserId("retail1");
    }

    @Test
    public void electricityBillFetchedAndPaidLowersTheBalance() {
        Host host = StartLoginHomeTest.login("retail1", "ret123");
        LinearLayout form = form(host, "Electricity", "Torrent Power Ahmedabad");
        BigDecimal before = retail1().bal;
        ((EditText) form.findViewWithTag("FIELD401")).setText("100200300");
        host.current.findViewById(R.id.btninfo).performClick();
        EditText amount = form.findViewWithTag("FIELD403");
        assertTrue(host.waitFor(() -> amount.getText().toString().equals("1250.00"), 10000));
        assertEquals("Kiran Joshi", ((EditText) form.findViewWithTag("FIELD402")).getText().toString());
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("Bill No : TPA-5521")));
        // The fetched-bill dialog is closed with its OK before submitting.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        host.current.findViewById(R.id.btnSubmit).performClick();
        host.run(300);
        // Submit opens a confirmation dialog, and its OK sends the payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(host.waitFor(() -> host.texts().stream().anyMatch(t -> t.startsWith("Payment of Rs 1250.00")), 10000));
        // The balance falls by exactly the fetched 1250.00.
        assertEquals(before.subtract(new BigDecimal("1250.00")), retail1().bal);
        Store.Txn txn = server.store().txnsOf(retail1()).get(0);
        assertEquals("100200300", txn.custNo);
        assertEquals("Kiran Joshi", txn.custName);
        // A successful payment leaves the amount field empty again.
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void subscriptionPlanPickedFillsTheAmount() {
        Host host = StartLoginHomeTest.login("retail1", "ret123");
        LinearLayout form = form(host, "Subscription", "Video Subscription");
        Button submit = host.current.findViewById(R.id.btnSubmit);
        // Submit stays hidden until a plan fills the amount.
        assertEquals(View.GONE, submit.getVisibility());
        ((EditText) form.findViewWithTag("FIELD1801")).setText("9876512345");
        host.current.findViewById(R.id.btninfo).performClick();
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_operator_lv) != null, 10000));
        ListView plans = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_operator_lv);
        // Position 1, the second plan, is picked; its 499 goes into FIELD1802 and Submit appears.
        plans.performItemClick(plans.getChildAt(1), 1, 1);
        assertEquals("499", ((EditText) form.findViewWithTag("FIELD1802")).getText().toString());
        assertEquals(View.VISIBLE, submit.getVisibility());
    }

    @Test
    public void missingMandatoryFieldShowsTheMessageAndSendsNothing() {
        Host host = StartLoginHomeTest.login("retail1", "ret123");
        LinearLayout form = form(host, "Electricity", "UGVCL");
        // The transaction count before submitting proves afterwards that nothing was sent.
        int txns = server.store().txns.size();
        ((EditText) form.findViewWithTag("FIELD403")).setText("500");
        host.current.findViewById(R.id.btnSubmit).performClick();
        host.run(1000);
        assertTrue(host.texts().toString(), host.texts().contains("Enter Consumer Number"));
        // Without the consumer number no confirmation naming the amount is shown.
        assertFalse(host.texts().stream().anyMatch(t -> t.contains("Amount: 500")));
        assertEquals(txns, server.store().txns.size());
    }
}
