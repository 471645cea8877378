package com.torlanix;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.solritra.nppmoneytransfer.NPPActivity;
import com.solritra.nppmoneytransfer.NPPMTMainSendData;

import in.gov.uidai.rdservice.RDService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferNppRdtTest {

    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static Host open(int tile, Class<?> screen) {
        Host host = RechargeTest.home();
        host.current.findViewById(R.id.layout_sendmoney).performClick();
        assertTrue(host.waitFor(SendmoneyActivity.class, 5000));
        host.current.findViewById(tile).performClick();
        assertTrue(host.waitFor(() -> screen.isInstance(host.current), 5000));
        host.run(1500);
        return host;
    }

    /**
     * The RD-service stand-in answers the app's next request (wrapped in a chooser or not), its
     * result handed back to the screen. The host's part done here: Host.follow sets the resolved
     * component on the started intent itself, and the result of an implicit intent started without
     * a chooser then no longer finds its request.
     */
    static void rdService(Host host) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(host.current).getNextStartedActivityForResult();
        Intent request = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        RDService device = Robolectric.buildActivity(RDService.class, new Intent(request)).setup().get();
        shadowOf(host.current).receiveResult(started, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void p(Host host, String tag) {
        Dialog d = dialog();
        System.out.println("TEXTS " + tag + " " + host.current.getClass().getSimpleName() + " " + host.texts() + " gw=" + NPPMTMainSendData.sAPIbankname);
    }

    @Test
    public void explore() {
        Host host = open(R.id.mtransfer2, NPPMTMainSendData.class);
        p(host, "open");
        ((EditText) host.current.findViewById(R.id.senderMob)).setText("9800011111");
        host.current.findViewById(R.id.btnSubmit).performClick();
        host.run(1500);
        p(host, "login");
        Dialog kyc = dialog();
        ((EditText) kyc.findViewById(R.id.edt_aadhaarcard_no)).setText("123412341234");
        Spinner device = kyc.findViewById(R.id.npp_serviceOption);
        device.setSelection(device.getCount() - 1);
        host.run(300);
        kyc.findViewById(R.id.ll_capture_finger).performClick();
        rdService(host);
        rdService(host);
        host.run(300);
        p(host, "capture");
        kyc.findViewById(R.id.submitBtn).performClick();
        host.run(1500);
        p(host, "ekyc");
        Dialog reg = dialog();
        ((EditText) reg.findViewById(R.id.SenderMob)).setText("9800011111");
        ((EditText) reg.findViewById(R.id.SenderFName)).setText("Kiran");
        ((EditText) reg.findViewById(R.id.SenderLName)).setText("Mehta");
        reg.findViewById(R.id.bottomDialog_register).performClick();
        host.run(1500);
        p(host, "enrol");
        Dialog otp = dialog();
        ((EditText) otp.findViewById(R.id.benOTP)).setText(server.store().senders.get("NPP9800011111").otp);
        otp.findViewById(R.id.bottomDialog_submit).performClick();
        host.run(2500);
        p(host, "verified");
    }
}
