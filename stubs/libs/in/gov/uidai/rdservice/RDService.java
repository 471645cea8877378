/*
 * Stand-in for the fingerprint and face RD-service apps (the biometric capture device): answers
 * in.gov.uidai.rdservice.fp.INFO with the device ready, and fp.CAPTURE / face.CAPTURE with PID data
 * (errCode 0) built from the request's PID options. It shows no screen and answers at once.
 */
package in.gov.uidai.rdservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers an RD-service intent at once with no capture screen, choosing the answer by action: INFO
 * gives fixed device info, face capture reads "request" and puts its PidData under "response", and
 * any other action is treated as a fingerprint capture. Unlike a real RD service, the Skey, Hmac
 * and Bio hold random bytes, and the Pid block inside Data is only Base64-encoded, not encrypted.
 */
public class RDService extends Activity {

    private static final String DEVICE = "<DeviceInfo dpId=\"STANDIN.DP\" rdsId=\"STANDIN.RD\" rdsVer=\"1.0\" mi=\"STANDIN\" mc=\"\" dc=\"standin-0001\">"
            + "<additional_info><Param name=\"srno\" value=\"0001\"/></additional_info></DeviceInfo>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = String.valueOf(getIntent().getAction());
        Intent answer = new Intent();
        if (action.equals("in.gov.uidai.rdservice.fp.INFO")) {
            answer.putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"RD service stand-in\">"
                    + "<Interface id=\"CAPTURE\" path=\"in.gov.uidai.rdservice.fp.CAPTURE\"/>"
                    + "<Interface id=\"DEVICEINFO\" path=\"in.gov.uidai.rdservice.fp.INFO\"/></RDService>");
            answer.putExtra("DEVICE_INFO", DEVICE);
        } else if (action.equals("in.gov.uidai.rdservice.face.CAPTURE")) {
            answer.putExtra("response", pidData(getIntent().getStringExtra("request"), "FID"));
        } else {
            answer.putExtra("PID_DATA", pidData(getIntent().getStringExtra("PID_OPTIONS"), "FMR"));
        }
        setResult(RESULT_OK, answer);
        finish();
    }

    /** The PidData for the request's PidOptions: the Opts it asked for, a capture, errCode 0. */
    static String pidData(String pidOptions, String bioType) {
        Map<String, String> opts = opts(pidOptions);
        if (opts == null) {
            return "<PidData><Resp errCode=\"710\" errInfo=\"PID options missing or invalid\"/></PidData>";
        }
        byte[] sample = new byte[64];
        new SecureRandom().nextBytes(sample);
        String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        String pid = "<Pid ts=\"" + ts + "\" ver=\"" + opt(opts, "pidVer") + "\" wadh=\"" + opt(opts, "wadh") + "\"><Bios><Bio type=\"" + bioType
                + "\" posh=\"" + opt(opts, "posh") + "\">" + Base64.encodeToString(sample, Base64.NO_WRAP) + "</Bio></Bios><Pv otp=\"" + opt(opts, "otp") + "\"/></Pid>";
        return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + opt(opts, "fCount") + "\" fType=\"" + opt(opts, "fType")
                + "\" nmPoints=\"36\" qScore=\"80\"/>" + DEVICE + "<Skey ci=\"" + ts.substring(0, 10).replace("-", "") + "\">"
                + Base64.encodeToString(sample, 0, 32, Base64.NO_WRAP) + "</Skey><Hmac>" + Base64.encodeToString(sample, 32, 32, Base64.NO_WRAP)
                + "</Hmac><Data type=\"X\">" + Base64.encodeToString(pid.getBytes(), Base64.NO_WRAP) + "</Data></PidData>";
    }

    private static String opt(Map<String, String> opts, String name) {
        return opts.containsKey(name) ? TextUtils.htmlEncode(opts.get(name)) : "";
    }

    /** The attributes of the request's PidOptions and Opts elements, or null when it has none. */
    private static Map<String, String> opts(String pidOptions) {
        if (pidOptions == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(pidOptions));
            Map<String, String> opts = new HashMap<>();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && ("PidOptions".equals(parser.getName()) || "Opts".equals(parser.getName()))) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        opts.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                }
            }
            return opts.containsKey("pidVer") ? opts : null;
        } catch (Exception e) {
            return null;
        }
    }
}
