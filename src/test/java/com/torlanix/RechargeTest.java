/*
 * Exercises the recharge screens reached from the home page's tiles against a StandInServer on
 * port 18080, checking both the texts on screen and the server's store. home logs retail1 in and
 * waits for HomePage. tap clicks a tile by its text in a given grid, and prepaid chains these to
 * reach the Prepaid screen with a number typed and its operator detected as AIRTEL. Money checks
 * compare BigDecimal balances on the store's Member object, read before and after the action. Each
 * prepaid test uses its own number and reads counts first, because all tests in the class share
 * the store.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import server.Store;

/** Prepaid, postpaid and DTH recharges from the home page's tiles, and the last-recharge status. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * One server for the whole class, so its store carries transactions from one test into the
     * next.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        // Stopped after the last test so that another class can start a server on the same port.
        server.stop();
    }

    /** retail1 logged in, on the home page. */
    static Host home() {
        Host host = StartLoginHomeTest.login("retail1", "ret123");
        assertTrue(host.waitFor(HomePage.class, 20000));
        // The extra run lets the home grids fill before any tile is looked for.
        host.run(1500);
        return host;
    }

    /** Taps the tile (home grid or operator grid) that shows the text. */
    static void tap(Host host, int recycler, String text) {
        RecyclerView grid = host.current.findViewById(recycler);
        // Only the attached children are searched, so the tile must be laid out on screen, and the
        // first match is the one clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText().toString().equals(text)) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        // The failure message lists the titles the grid does show, using StartLoginHomeTest.tiles.
        throw new AssertionError(text + " not in " + StartLoginHomeTest.tiles(host, recycler));
    }

    /** Home -> Mobile Recharge, the number typed and its operator detected. */
    static Host prepaid(String number) {
        Host host = home();
        tap(host, R.id.recy_recharge, "Mobile Recharge");
        assertTrue(host.waitFor(Prepaid.class, 5000));
        ((EditText) host.current.findViewById(R.id.pCustomermobile)).setText(number);
        EditText operator = host.current.findViewById(R.id.et_oper);
        // The wait is for the exact text AIRTEL, so every number passed to prepaid must be one the
        // server detects as AIRTEL.
        assertTrue(host.waitFor(() -> operator.getText().toString().equals("AIRTEL"), 10000));
        return host;
    }

    static boolean shows(Host host, String text) {
        // A substring match over every text on screen, so a longer message that contains the text
        // also passes.
        return host.texts().stream().anyMatch(t -> t.contains(text));
    }

    @Test
    public void prepaidRechargeLowersTheBalanceAndIsFirstInTheLastRechargeStatus() {
        // m is the member object in the store, and its bal is read again after the recharge to see
        // the debit.
        Store.Member m = server.store().byUserId("retail1");
        BigDecimal before = m.bal;
        Host host = prepaid("9876543210");
        ((EditText) host.current.findViewById(R.id.pAmount)).setText("10");
        host.current.findViewById(R.id.button4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(host.waitFor(() -> shows(host, "recharge of Rs 10.00 for 9876543210 is successful"), 10000));
        // BigDecimal.equals also compares scale: if before is 100.00, subtracting TEN gives 90.00,
        // which matches a stored 90.00 but not 90.0.
        assertEquals(before.subtract(BigDecimal.TEN), m.bal);

        host.current.onBackPressed();
        assertTrue(host.waitFor(HomePage.class, 5000));
        host.run(1500);
        // The expected home balance is the rupee string, a space, and the store's own formatting
        // of the new balance.
        String balance = host.current.getString(R.string.rupee) + " " + Store.money(m.bal);
        assertEquals(balance, ((TextView) host.current.findViewById(R.id.homebal)).getText().toString());

        // the last-recharge status: the options menu of a bill payment screen
        tap(host, R.id.recy_paybill, "Electricity");
        assertTrue(host.waitFor(OperatorGrid.class, 5000));
        host.run(500);
        // UGVCL under Electricity opens the dynamic detail screen, whose options menu holds the
        // last-recharge status item.
        tap(host, R.id.recycler_view, "UGVCL");
        assertTrue(host.waitFor(com.norvalia.OSerDynamicDetail.class, 5000));
        host.run(1000);
        // the screen's menu in its action bar
        assertTrue(((androidx.appcompat.app.AppCompatActivity) host.current).getSupportActionBar().isShowing());
        // A RoboMenu receives the items that onCreateOptionsMenu adds, so the status item can be
        // found and selected directly.
        Menu menu = new RoboMenu(host.current);
        host.current.onCreateOptionsMenu(menu);
        host.current.onOptionsItemSelected(menu.findItem(R.id.action_recharge_status));
        // Searches every shown dialog for the last-recharge list and keeps the last one found;
        // orElseThrow fails the test if no dialog has the list.
        ListView list = ShadowDialog.getShownDialogs().stream().map(d -> (ListView) d.findViewById(R.id.listLastRecharge))
                .filter(v -> v != null).reduce((a, b) -> b).orElseThrow();
        // The list fills only once the server answers, so the test waits for both an adapter and a
        // first row.
        assertTrue(host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000));
        View first = list.getChildAt(0);
        // The first row must be the store's first transaction for retail1, the recharge just made,
        // with its amount shown to two decimals.
        assertEquals(server.store().txnsOf(m).get(0).trnNo, ((TextView) first.findViewById(R.id.trnNo)).getText().toString());
        assertEquals("9876543210", ((TextView) first.findViewById(R.id.mobNo)).getText().toString());
        assertEquals("10.00", ((TextView) first.findViewById(R.id.trnamount)).getText().toString());
        assertEquals("Success", ((TextView) first.findViewById(R.id.trnstatus)).getText().toString());
    }

    @Test
    public void postpaidBillFetchShowsTheBillAmount() {
        Host host = home();
        tap(host, R.id.recy_recharge, "Postpaid");
        assertTrue(host.waitFor(OperatorGrid.class, 5000));
        host.run(500);
        tap(host, R.id.recycler_view, "Airtel Postpaid");
        assertTrue(host.waitFor(Postpaid.class, 5000));
        ((EditText) host.current.findViewById(R.id.pCustomermobile)).setText("9876512345");
        // Verify fetches the bill for the typed number, and the amount appears in a dialog.
        host.current.findViewById(R.id.btnVerify).performClick();
        assertTrue(host.waitFor(() -> shows(host, "Bill Amount : 649.00"), 10000));
        android.app.Dialog bill = ShadowDialog.getLatestDialog();
        bill.findViewById(R.id.btn_ok).performClick();
        // OK must close the bill dialog.
        assertTrue(!bill.isShowing());
    }

    @Test
    public void dthInfoFillsTheAmount() {
        Host host = home();
        tap(host, R.id.recy_recharge, "DTH");
        assertTrue(host.waitFor(OperatorGrid.class, 5000));
        host.run(500);
        tap(host, R.id.recycler_view, "Tata Play");
        assertTrue(host.waitFor(DTH.class, 5000));
        ((EditText) host.current.findViewById(R.id.pCustomermobile)).setText("1012345678");
        // The info button asks the server for the subscriber's details, and the answer fills the
        // amount field with 350.
        host.current.findViewById(R.id.info_btn).performClick();
        EditText amount = host.current.findViewById(R.id.pAmount);
        assertTrue(host.waitFor(() -> amount.getText().toString().equals("350"), 10000));
    }

    @Test
    public void rechargeOverTheBalanceShowsTheServersMessageAndChangesNothing() {
        Store.Member m = server.store().byUserId("retail1");
        BigDecimal before = m.bal;
        int txns = server.store().txns.size();
        Host host = prepaid("9876543211");
        ((EditText) host.current.findViewById(R.id.pAmount)).setText("99999");
        host.current.findViewById(R.id.button4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(host.waitFor(() -> shows(host, "Insufficient balance"), 10000));
        // Both the balance and the total transaction count stay unchanged, which shows the refused
        // recharge left no trace in the store.
        assertEquals(before, m.bal);
        assertEquals(txns, server.store().txns.size());
    }

    @Test
    public void emptyAmountShowsTheValidationMessage() {
        int txns = server.store().txns.size();
        Host host = prepaid("9876543212");
        // Submitted with no amount typed.
        host.current.findViewById(R.id.button4).performClick();
        host.run(300);
        assertTrue(shows(host, host.current.getString(R.string.plsenteramnt)));
        // The unchanged transaction count shows the missing amount stopped the recharge before the
        // store recorded anything.
        assertEquals(txns, server.store().txns.size());
    }
}
