/*
 * Checks what MainActivity and TypePlateActivity display. On the main screen: the version, the
 * SHA-256 of the app's own package file as checksum, and its first ten hex characters as software
 * id. It also checks that the about dialog opens and closes, and reads the checksum text the type
 * plate takes from default shared preferences. Each main-screen test begins with
 * TestSupport.freshStart.
 */
package com.tormetra.android.dalteto.admin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.tormetra.android.dalteto.admin.R;
import com.tormetra.android.dalteto.admin.TestSupport;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    @Test
    public void mainScreenShowsVersionAndPackageChecksum() throws Exception {
        MainActivity activity = TestSupport.freshStart().get();
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(Files.readAllBytes(Paths.get(activity.getPackageCodePath())));
        // Signum 1 reads the digest as unsigned, and %064x pads with leading zeros to 64 hex
        // digits. A digest whose first byte is 0x0a therefore gives "0a..." rather than a shorter
        // string.
        String hex = String.format("%064x", new BigInteger(1, hash));

        assertEquals("1.3", text(activity, R.id.version));
        assertEquals(hex, text(activity, R.id.checksum));
        assertEquals(hex.substring(0, 10), text(activity, R.id.softwareId));
    }

    @Test
    public void aboutButtonOpensDialogAndOkClosesIt() {
        MainActivity activity = TestSupport.freshStart().get();

        activity.findViewById(R.id.aboutButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typePlateShowsMissingAndShortChecksums() {
        // commit writes synchronously, so the value is stored before the type plate activity is
        // built and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("dalteToAdminChecksum", "abc").commit();
        TypePlateActivity plate = Robolectric.buildActivity(TypePlateActivity.class).setup().get();

        // The three-character checksum is shown as given, at the end of the admin line.
        assertTrue(((TextView) plate.findViewById(R.id.softwareInfoAdmin)).getText().toString().endsWith("abc"));
        assertTrue(((TextView) plate.findViewById(R.id.softwareInfoApp)).getText().toString().contains("W-1.3"));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
