/*
 * Drives the app's Profile tab end to end under Robolectric against a StandInServer on port 18080,
 * checking both the screens and the server's store. profile logs in through
 * StartLoginHomeTest.login, waits for HomePage and selects the Profile tab in the bottom
 * navigation. tap then finds a row on that tab by its title resource and clicks it. The server and
 * its store last for the whole class, so a test that counts complaints reads the count first
 * instead of assuming an empty store. The complaint test reaches the Profile tab by hand because
 * it first makes a recharge from the Home tab.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The Profile tab: complaints and their status, edit profile, logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * One server serves every test in the class, and its store keeps what earlier tests wrote,
     * such as transactions and complaints.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Started once, before the first test, because every test here logs in through it.
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        // Stopped after the last test so that another test class can start its own server on the
        // same port.
        server.stop();
    }

    /** Logs in and opens the Profile tab. */
    static Host profile(String user, String password) {
        // login only submits the form, so it is the wait for HomePage that proves the login
        // succeeded.
        Host host = StartLoginHomeTest.login(user, password);
        assertTrue(host.waitFor(HomePage.class, 20000));
        host.run(1500); // the operator list's answer loads the Home tab
        ((BottomNavigationView) host.current.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_profile);
        // This run gives the Profile tab, selected on the line above, time to show its rows before
        // tap reads them.
        host.run(1000);
        return host;
    }

    /** Taps the Profile tab's row with this title, scrolled to it. */
    static void tap(Host host, int title) {
        RecyclerView rows = host.current.findViewById(R.id.recycler_view);
        // Walks the adapter's positions rather than only the attached children, so a row below the
        // visible area can still be found.
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            // Scrolling and then running 100 ms lays the row out, so
            // findViewHolderForAdapterPosition can return its holder.
            rows.scrollToPosition(p);
            host.run(100);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(p);
            // Compares against the string resource instead of a literal, so the test follows the
            // app's own title text.
            if (((TextView) row.itemView.findViewById(R.id.txtTitle)).getText().toString().equals(host.current.getString(title))) {
                row.itemView.performClick();
                return;
            }
        }
        // Reached only when no row's title matched, and the message names the title that is
        // missing.
        throw new AssertionError("no row " + host.current.getString(title));
    }

    @Test
    public void complaintOnARechargeShowsInComplaintStatus() {
        // Logs in by hand instead of through profile, because the recharge starts from the Home
        // tab.
        Host host = StartLoginHomeTest.login("retail1", "ret123");
        assertTrue(host.waitFor(HomePage.class, 20000));
        host.run(1500);
        RecyclerView tiles = host.current.findViewById(R.id.recy_recharge);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (((TextView) tiles.getChildAt(i).findViewById(R.id.item_text)).getText().toString().equals("Mobile Recharge")) {
                tiles.getChildAt(i).performClick();
            }
        }
        assertTrue(host.waitFor(Prepaid.class, 5000));
        ((EditText) host.current.findViewById(R.id.pCustomermobile)).setText("9876543210");
        EditText operator = host.current.findViewById(R.id.et_oper);
        // The operator field is filled after the number is typed, and waiting for it keeps the
        // amount and the submit from running ahead of that.
        assertTrue(host.waitFor(() -> operator.getText().length() > 0, 10000));
        ((EditText) host.current.findViewById(R.id.pAmount)).setText("10");
        host.current.findViewById(R.id.button4).performClick();
        // The submit opens a confirm dialog, and its OK button is what sends the recharge.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(host.waitFor(() -> host.texts().stream().anyMatch(t -> t.contains("is successful")), 10000));
        // The transaction number quoted in the complaint is the first of retail1's transactions in
        // the server's store.
        String trnNo = server.store().txnsOf(server.store().byUserId("retail1")).get(0).trnNo;
        host.current.onBackPressed();
        assertTrue(host.waitFor(HomePage.class, 5000));
        ((BottomNavigationView) host.current.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_profile);
        host.run(1000);

        // Complaint registration is reached through the Profile tab's row.
        tap(host, R.string.txt_complaint);
        assertTrue(host.waitFor(ComplaintRegister.class, 5000));
        ((EditText) host.current.findViewById(R.id.edt_trnno)).setText(trnNo);
        ((EditText) host.current.findViewById(R.id.edt_description)).setText("Recharge not received");
        host.current.findViewById(R.id.btn_submit).performClick();
        // The success text quotes the transaction number, which ties the message to this
        // complaint.
        assertTrue(host.waitFor(() -> host.texts().stream().anyMatch(t -> t.contains("registered for transaction " + trnNo)), 10000));
        host.current.onBackPressed();
        assertTrue(host.waitFor(HomePage.class, 5000));
        host.run(1000);
        tap(host, R.string.txt_complaint_status);
        assertTrue(host.waitFor(ComplaintStatus.class, 5000));
        // Takes the id of the store's first complaint, and the test expects that complaint to be
        // the one just registered.
        String cid = server.store().complaints.get(0).id;
        // The status screen must show the id, the description (with two spaces after the colon)
        // and the status Open, each as its own text.
        assertTrue(host.waitFor(() -> host.texts().containsAll(java.util.List.of(cid, "Description :  Recharge not received", "Open")), 10000));
    }

    @Test
    public void emptyComplaintDescriptionShowsTheValidationMessage() {
        // Counted first because other tests in the class may already have added complaints.
        int complaints = server.store().complaints.size();
        Host host = profile("retail1", "ret123");
        tap(host, R.string.txt_complaint);
        assertTrue(host.waitFor(ComplaintRegister.class, 5000));
        ((EditText) host.current.findViewById(R.id.edt_trnno)).setText("1001");
        host.current.findViewById(R.id.btn_submit).performClick();
        host.run(300);
        assertTrue(host.texts().contains(host.current.getString(R.string.plsenterdescription)));
        // An unchanged count shows that the empty description stopped the complaint before it
        // reached the server's store.
        assertEquals(complaints, server.store().complaints.size());
    }

    @Test
    public void editProfileChangesTheNameShownOnTheTab() {
        Host host = profile("retail1", "ret123");
        // The edit icon on the Profile tab opens EditProfile.
        host.current.findViewById(R.id.img_edit).performClick();
        assertTrue(host.waitFor(EditProfile.class, 5000));
        ((EditText) host.current.findViewById(R.id.edt_firm)).setText("Shree Mobile World");
        host.current.findViewById(R.id.btn_update).performClick();
        assertTrue(host.waitFor(() -> host.texts().contains("Profile updated"), 20000));
        host.current.onBackPressed();
        assertTrue(host.waitFor(HomePage.class, 5000));
        host.run(1000);
        // The home page's header must show the new firm name.
        assertEquals("Shree Mobile World", ((TextView) host.current.findViewById(R.id.nav_header_name)).getText().toString());
        // The server's member record must also hold the new name, so both the client and the
        // server side are checked.
        assertEquals("Shree Mobile World", server.store().byUserId("retail1").firm);
    }

    @Test
    public void logoutReturnsToLoginAndBackDoesNotReopenHome() {
        Host host = profile("retail1", "ret123");
        // Kept so that, after logout, the test can check that the home activity is finishing.
        Activity home = host.current;
        // The login log id taken before logout; afterwards the server must no longer hold it.
        String logId = com.norvalia.BeansLib.ResponseString.getLoginLogId();
        tap(host, R.string.btn_logout);
        // peekNextStartedActivity reads the next started intent without removing it from the
        // queue.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // assertEquals on the flags means exactly NEW_TASK and CLEAR_TASK with no other flag set,
        // and CLEAR_TASK is what removes the home page from the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(host.waitFor(LoginActivity.class, 5000));
        assertTrue(home.isFinishing());
        // The id disappearing from the server's logins map shows that the logout call reached the
        // server.
        assertTrue(host.waitFor(() -> !server.store().logins.containsKey(logId), 10000));
        // The mobile number the client kept for the session must be cleared.
        assertNull(com.norvalia.BeansLib.ResponseString.getMobno());
        // back twice on the login screen leaves the app for the device's home screen
        host.current.onBackPressed();
        host.current.onBackPressed();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the home category and the missing component are checked, so the intent is an
        // implicit one aimed at whatever handles the home category.
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertNull(next.getComponent());
        host.run(500);
        // After the run the login screen is still current and is not finishing, so back did not
        // reopen HomePage.
        assertTrue(host.current instanceof LoginActivity);
        assertFalse(host.current.isFinishing());
    }
}
