package com.torlanix;

import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host (run with -Dtest=AppHost, not a test): starts the launcher screen,
 * prints its texts and writes target/screens/launch.png; with -Dlogin=user:password it logs in
 * through the login screen and does the same for the home page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Host host = Host.launch();
        host.waitFor(LoginActivity.class, 10000);
        show(host, "launch");
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            String[] user = login.split(":", 2);
            ((EditText) host.current.findViewById(R.id.username)).setText(user[0]);
            ((EditText) host.current.findViewById(R.id.et_password)).setText(user[1]);
            host.current.findViewById(R.id.btn).performClick();
            host.waitFor(HomePage.class, 20000);
            host.run(3000);
            show(host, "home");
        }
    }

    private static void show(Host host, String name) throws Exception {
        File png = new File("target/screens/" + name + ".png");
        host.screenshot(png);
        System.out.println("== " + host.current.getClass().getSimpleName() + " (" + png + ")");
        for (String text : host.texts()) {
            System.out.println("  " + text);
        }
    }
}
