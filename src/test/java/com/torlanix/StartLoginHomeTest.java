/*
 * Covers app start, login and the home page's tiles against a StandInServer on port 18080. login,
 * which the other test classes also use, launches the app through Host and waits for
 * LoginActivity. It then fills the user id and password and taps the button without waiting for
 * the result, so each caller waits for the screen it expects. tiles lists the titles of a grid's
 * attached tiles after a short run. The OTP test reads the code the server holds for the pending
 * login and types it into the dialog.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The start: launcher, splash, login (with its checks and the OTP) and the home page's tiles by rights. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginHomeTest {

    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static Host login(String user, String password) {
        Host host = Host.launch();
        // The wait covers the launcher and splash screens before the login form is available.
        assertTrue(host.waitFor(LoginActivity.class, 10000));
        ((EditText) host.current.findViewById(R.id.username)).setText(user);
        ((EditText) host.current.findViewById(R.id.et_password)).setText(password);
        // Only submits the form; success or failure is left for the caller to wait on.
        host.current.findViewById(R.id.btn).performClick();
        return host;
    }

    static List<String> tiles(Host host, int grid) {
        // The run lets the grid lay out first, and only the attached children are read, in their
        // order on screen.
        host.run(1500);
        RecyclerView recycler = host.current.findViewById(grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            titles.add(((android.widget.TextView) recycler.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
        }
        return titles;
    }

    @Test
    public void retailerWithOtpSeesOnlyTheTilesOfItsRights() {
        Host host = login("retail2", "ret456");
        // Waits until the server holds an OTP under the key "105", which shows that the login
        // reached the OTP step.
        assertTrue(host.waitFor(() -> server.store().pendingOtp.containsKey("105"), 20000));
        host.run(500);
        // The OTP dialog is a framework DialogFragment tagged "dialog".
        android.app.DialogFragment otp = (android.app.DialogFragment) host.current.getFragmentManager().findFragmentByTag("dialog");
        ((EditText) otp.getView().findViewById(R.id.edt_otp)).setText(server.store().pendingOtp.get("105"));
        otp.getView().findViewById(R.id.btn_verify).performClick();
        assertTrue(host.waitFor(HomePage.class, 20000));
        // assertEquals on lists checks both the order and that no other tile appears, so retail2
        // must see exactly these tiles.
        assertEquals(List.of("Mobile Recharge", "DTH"), tiles(host, R.id.recy_recharge));
        assertEquals(List.of("Electricity"), tiles(host, R.id.recy_paybill));
    }

    @Test
    public void distributorSeesTheDistributorMenu() {
        // newsInfo is static and outlives earlier tests in the same JVM, so it is cleared before
        // this login.
        BaseActivity.newsInfo = "";
        Host host = login("dist1", "dist123");
        assertTrue(host.waitFor(HomePage.class, 20000));
        List<String> tiles = tiles(host, R.id.recy_recharge);
        // containsAll allows other tiles and any order; the list itself is printed on failure.
        assertTrue(tiles.toString(), tiles.containsAll(List.of("Registration", "Member List", "Top-up Transfer")));
        assertTrue(host.texts().contains("Registration & Other"));

        android.widget.TextView ticker = host.current.findViewById(R.id.home_foter);
        // The ticker becomes visible only once its text arrives.
        assertTrue(host.waitFor(() -> ticker.getVisibility() == android.view.View.VISIBLE, 10000));
        assertTrue(ticker.getText().toString().startsWith("Welcome to Torlanix Payments"));
        ticker.performClick();
        // Clicking the ticker opens NewsTickerActivity, which must show the customer-care line.
        assertTrue(host.waitFor(NewsTickerActivity.class, 10000));
        assertTrue(host.texts().stream().anyMatch(t -> t.contains("Customer care is open from 9 AM")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        Host host = login("retail1", "nope");
        // The message comes from the server's answer, and the screen stays on LoginActivity.
        assertTrue(host.waitFor(() -> host.texts().contains("Invalid user id or password"), 20000));
        assertTrue(host.current instanceof LoginActivity);
    }

    @Test
    public void emptyUserIdShowsTheValidationMessage() {
        Host host = login("", "ret123");
        host.run(300);
        // An empty user id is refused with the resource message, and no screen change follows.
        assertTrue(host.texts().contains(host.current.getString(R.string.plsenteruseid)));
        assertTrue(host.current instanceof LoginActivity);
    }

    @Test
    public void contactDialogsWhatsAppOpensTheCompanysChat() {
        Host host = login("retail1", "ret123");
        assertTrue(host.waitFor(HomePage.class, 20000));
        host.current.findViewById(R.id.img_contactus).performClick();
        // The recycler inside the contact dialog that the icon opens.
        RecyclerView contacts = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.recy_contactus);
        // The run lays the list out before its first row is clicked.
        host.run(300);
        contacts.getChildAt(0).performClick();
        // Reads the intent that the first contact row started, without removing it from the queue.
        android.content.Intent chat = org.robolectric.Shadows.shadowOf(host.current).peekNextStartedActivity();
        // The chat link must match exactly, with no added parameters.
        assertEquals("https://wa.me/919800000098", chat.getDataString());
    }
}
