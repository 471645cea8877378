package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ecommerce.modulelib.EcommHomePage;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.torlanix.PushNotification.MessagingService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import server.Store;

/** The shop, credit card payment, DTH activation, push messages and the discount matrix, from the home page. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {

    /**
     * Started once for the class on port 18080 and shared by every test here.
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

    @Test
    public void shopShowsCategoriesAsTabsAndACategorysProducts() {
        Host host = RechargeTest.home();
        // Taps the tile labelled Shopping in the Other services grid.
        RechargeTest.tap(host, R.id.recy_other, "Shopping");
        assertTrue(host.waitFor(EcommHomePage.class, 5000));
        TabLayout tabs = host.current.findViewById(R.id.viewpagertab);
        // The tabs are filled from the server's two categories, and the test waits up to 10
        // seconds for them.
        assertTrue(host.waitFor(() -> tabs.getTabCount() == 2, 10000));
        assertEquals("Mobile Accessories", tabs.getTabAt(0).getText().toString());
        assertEquals("Stationery", tabs.getTabAt(1).getText().toString());
        ListView products = host.current.findViewById(R.id.product_listview);
        assertTrue(host.waitFor(() -> products.getAdapter().getCount() == 3, 10000));
        // Each product item is a single string: the name, a newline, then the price with a rupee
        // sign.
        assertEquals("Phone Charger 18W\n₹ 399.00", products.getAdapter().getItem(0));
        // Waits until the latest dialog, shown while loading, has closed before switching pages.
        assertTrue(host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));

        ((ViewPager) host.current.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Moving to the second page loads that category's products.
        assertTrue(host.waitFor(() -> host.texts().contains("A4 Paper Ream\n₹ 260.00"), 10000));
    }

    @Test
    public void creditCardPaymentWithThePrintedOtpDebitsTheMember() {
        Store.Member m = server.store().byUserId("retail1");
        BigDecimal before = m.bal;
        Host host = RechargeTest.home();
        RechargeTest.tap(host, R.id.recy_paybill, "Credit Card Payment");
        assertTrue(host.waitFor(CreditcardPayment.class, 5000));
        host.current.findViewById(R.id.btn_payment).performClick();
        // Pay with every field empty is refused with the card number prompt, and no request is
        // sent.
        assertTrue(RechargeTest.shows(host, host.current.getString(R.string.plsentercradno)));

        ((EditText) host.current.findViewById(R.id.edt_ccnumber)).setText("4111111111111111");
        ((EditText) host.current.findViewById(R.id.edt_chn)).setText("Arjun Kapoor");
        ((EditText) host.current.findViewById(R.id.edt_mobno)).setText("9876512340");
        ((EditText) host.current.findViewById(R.id.edt_amt)).setText("250");
        host.current.findViewById(R.id.btn_payment).performClick();
        // The OTP dialog is recognised by its edt_otp field, and the test waits up to 10 seconds
        // for it.
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp) != null, 10000));
        android.app.Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.edt_otp)).setText("000000x");
        otp.findViewById(R.id.btn_payment).performClick();
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Invalid OTP"), 10000));
        assertEquals(before, m.bal);

        // The first row of the ccpayments table is the pending payment, and its OTP column holds
        // the right code.
        Map<String, String> pending = server.store().table("ccpayments").get(0);
        ((EditText) otp.findViewById(R.id.edt_otp)).setText(pending.get("OTP"));
        otp.findViewById(R.id.btn_payment).performClick();
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Credit card payment of Rs 250.00"), 10000));
        // The debit is exactly the amount paid, 250, with no charge added.
        assertEquals(before.subtract(new BigDecimal("250")), m.bal);
        Store.Txn t = server.store().txnsOf(m).get(0);
        assertEquals("4111111111111111", t.custNo);
        // The newest ledger entry belongs to this payment's transaction.
        assertEquals(t.trnNo, server.store().ledger.get(server.store().ledger.size() - 1).trnNo);
    }

    @Test
    public void dthActivationIsRecordedForTheOperator() {
        Host host = RechargeTest.home();
        RechargeTest.tap(host, R.id.recy_recharge, "DTH Activation");
        assertTrue(host.waitFor(DTHActivation_connection.class, 5000));
        Spinner operators = host.current.findViewById(R.id.sp_operator);
        // Selects the position whose item equals "Dish TV"; the loop does not break, so the last
        // match wins.
        for (int i = 0; i < operators.getCount(); i++) {
            if (operators.getItemAtPosition(i).equals("Dish TV")) {
                operators.setSelection(i);
            }
        }
        ((EditText) host.current.findViewById(R.id.edt_name)).setText("Nirav Shah");
        ((EditText) host.current.findViewById(R.id.edt_mobile)).setText("9876512341");
        ((EditText) host.current.findViewById(R.id.edt_address)).setText("4 Lake View, Surat");
        ((EditText) host.current.findViewById(R.id.edt_pincode)).setText("395007");
        host.current.findViewById(R.id.btn_submit).performClick();
        assertTrue(host.waitFor(() -> RechargeTest.shows(host, "Dish TV connection request"), 10000));
        // The first stored activation request, with column names in upper case.
        Map<String, String> request = server.store().table("dthactivations").get(0);
        assertEquals("9", request.get("SERVICEID"));
        assertEquals("Nirav Shah", request.get("CUSTNAME"));
    }

    @Test
    public void pushMessageWithABalanceShowsOnceIsListedAndUpdatesTheToolbar() {
        Host host = RechargeTest.home();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", "balance");
        // The service is started directly with the intent, as a delivered message would start it;
        // startId 1.
        Robolectric.buildService(MessagingService.class, message).create().startCommand(0, 1);
        message.putExtra("gcm.notification.title", "Top-up").putExtra("gcm.notification.body", "Rs 500 credited (CURRENT BAL: 5500.00)");
        Robolectric.buildService(MessagingService.class, message).create().startCommand(0, 2);
        host.run(500);

        List<Notification> shown = shadowOf((NotificationManager) host.current.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two messages have been sent so far, yet only one notification is shown.
        assertEquals(1, shown.size());
        assertEquals("Rs 500 credited (CURRENT BAL: 5500.00)", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The toolbar balance is taken from the "CURRENT BAL" figure in the message body.
        assertEquals("₹ 5500.00", ((TextView) host.current.findViewById(R.id.homebal)).getText().toString());
        // Formats the store's balance to two decimals, the form the toolbar shows after a refresh.
        String serverBal = "₹ " + server.store().byUserId("retail1").bal.setScale(2);
        host.current.findViewById(R.id.imgrefresh).performClick();
        assertTrue(host.waitFor(() -> ((TextView) host.current.findViewById(R.id.homebal)).getText().toString().equals(serverBal), 10000));
        message.putExtra("gcm.notification.title", "Festive Offer").putExtra("gcm.notification.body", "2% off on DTH");
        Robolectric.buildService(MessagingService.class, message).create().startCommand(0, 3);
        host.run(500);
        // The third message carries no balance figure, so the toolbar keeps the refreshed value.
        assertEquals(serverBal, ((TextView) host.current.findViewById(R.id.homebal)).getText().toString());

        ((BottomNavigationView) host.current.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_profile);
        host.run(1000);
        ProfileTest.tap(host, R.string.notification_txt);
        assertTrue(host.waitFor(NotificationList.class, 5000));
        host.run(500);
        RecyclerView list = host.current.findViewById(R.id.recycler_view);
        // Only the two messages with a title and body are listed; the second row is the earlier
        // Top-up.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Top-up", ((TextView) list.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void discountMatrixShowsJioAndMoneyTransferAtTheirSeedRates() {
        Host host = RechargeTest.home();
        // Each pair holds the option's position in the type dialog and the text expected on the
        // matrix screen.
        for (String[] type : new String[][] {{"0", "JIO : 2.00 %"}, {"1", "Money Transfer : 0.50 %"}}) {
            ((BottomNavigationView) host.current.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_reports);
            host.run(1000);
            RecyclerView rows = host.current.findViewById(R.id.report_recycler_view);
            // Rows are scrolled into view one by one, since a holder exists only for bound rows.
            for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
                rows.scrollToPosition(p);
                host.run(100);
                RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(p);
                if (((TextView) row.itemView.findViewById(R.id.txtTitle)).getText().toString().equals("Discount Matrix")) {
                    row.itemView.performClick();
                    break;
                }
            }
            host.run(500);
            // The type choice is a platform DialogFragment found by its tag "dialog".
            android.app.DialogFragment types = (android.app.DialogFragment) host.current.getFragmentManager().findFragmentByTag("dialog");
            ListView options = types.getView().findViewById(R.id.dialoglist);
            int option = Integer.parseInt(type[0]);
            // The child view, position and id passed are all the option's index.
            options.performItemClick(options.getChildAt(option), option, option);
            assertTrue(host.waitFor(DiscountMatrix.class, 5000));
            assertTrue(host.waitFor(() -> RechargeTest.shows(host, type[1]), 10000));
            host.current.onBackPressed();
            // Returns to the home page so the next pass opens the report again.
            assertTrue(host.waitFor(HomePage.class, 5000));
        }
    }
}
