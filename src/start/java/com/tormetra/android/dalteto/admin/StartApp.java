/*
 * Runs the app once end to end under Robolectric. The server answers with a fixed APK body and the
 * real admin checksum, and MainActivity starts fresh. Once the startup checks end, the visible
 * texts and buttons are printed, and the server is stopped even when a step fails.
 */
package com.tormetra.android.dalteto.admin;

import android.view.View;
import android.widget.TextView;

import com.tormetra.android.dalteto.admin.app.MainActivity;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import dalteto.server.DaltetoServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import security.ChecksumUtils;

/**
 * The start (mvn -Pstart test): the server stand-in on the app's port, then MainActivity under
 * Robolectric on a SUNMI device stand-in, printing what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Hashing the app's own package file gives the server an admin checksum equal to the
        // running app's, so the admin check compares matching values.
        String adminChecksum = ChecksumUtils.calculateChecksum(MessageDigest.getInstance("SHA-256"),
                new FileInputStream(RuntimeEnvironment.getApplication().getPackageCodePath()));
        byte[] apk = "DalteTo-App (Platzhalter-APK des Server-Stand-ins)".getBytes(StandardCharsets.UTF_8);
        DaltetoServer server = TestSupport.startServer(apk, adminChecksum);
        try {
            ShadowBuild.setBrand("SUNMI");
            MainActivity activity = TestSupport.freshStart().get();
            // The install button or the retry button appearing marks the end of the startup
            // checks, whether they succeeded or failed.
            TestSupport.waitUntil(() -> activity.findViewById(R.id.install_button).getVisibility() == View.VISIBLE
                    || activity.findViewById(R.id.retry_button).getVisibility() == View.VISIBLE);
            StringBuilder screen = new StringBuilder("== Hauptbildschirm ==\n");
            for (int id : new int[] {R.id.version, R.id.softwareId, R.id.checksum, R.id.state, R.id.qrcodeLink, R.id.protocol}) {
                // Each line holds the view's resource entry name and its current text; among the
                // buttons, only visible ones are listed.
                screen.append(activity.getResources().getResourceEntryName(id)).append(": ")
                        .append(((TextView) activity.findViewById(id)).getText()).append('\n');
            }
            screen.append("Schaltflaechen:");
            for (int id : new int[] {R.id.download_button, R.id.install_button, R.id.retry_button, R.id.typePlateButton, R.id.aboutButton}) {
                TextView button = activity.findViewById(id);
                if (button.getVisibility() == View.VISIBLE) {
                    screen.append(" [").append(button.getText()).append(']');
                }
            }
            System.out.println(screen);
        } finally {
            server.stop();
        }
    }
}
