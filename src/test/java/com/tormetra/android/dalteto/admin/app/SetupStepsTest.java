/*
 * Runs MainActivity's setup steps against DaltetoServer on TestSupport.PORT, driving each case
 * through the state row with id 1 in stateDao. Each test starts the server with a temporary APK
 * file and the admin checksum it should accept, and the server is stopped afterwards. The device
 * brand is set through ShadowBuild, an installed package through the shadow package manager, and
 * installer results arrive as new intents. Tests wait with TestSupport.waitUntil, then assert on
 * the state id, the state text, visible buttons and log rows by log type id.
 */
package com.tormetra.android.dalteto.admin.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tormetra.android.dalteto.admin.R;
import com.tormetra.android.dalteto.admin.TestSupport;
import com.tormetra.android.dalteto.admin.db.entity.State;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.MessageDigest;

import dalteto.server.DaltetoServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import security.ChecksumUtils;

/** The setup steps of MainActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SetupStepsTest {

    /**
     * The served APK contents; the install test compares activity.apkBytes with them byte for
     * byte.
     */
    private static final byte[] APK = "DalteTo-APK".getBytes();
    private static final String DALTETO = "com.tormetra.android.dalteto";

    private DaltetoServer server;
    /**
     * Kept so a test can hash the served file for the type plate, or delete it so the download
     * fails.
     */
    private File apkFile;

    @After
    public void stopServer() {
        // Stops the server however the test ended, so the next test can bind PORT again; tests
        // that start none leave it null.
        if (server != null) {
            server.stop();
        }
    }

    private void startServer(String adminChecksum) throws Exception {
        apkFile = File.createTempFile("dalteto", ".apk");
        apkFile.deleteOnExit();
        Files.write(apkFile.toPath(), APK);
        server = DaltetoServer.start(TestSupport.PORT, apkFile, adminChecksum);
    }

    private static String sha256(String path) throws Exception {
        return ChecksumUtils.calculateChecksum(MessageDigest.getInstance("SHA-256"), new FileInputStream(path));
    }

    /**
     * The SHA-256 of the running app's package file. Given to the server as the admin checksum, it
     * lets the admin-app check pass; any other string stops the run at state 3.
     */
    private static String appChecksum() throws Exception {
        return sha256(RuntimeEnvironment.getApplication().getPackageCodePath());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Registers a package named DALTETO with the shadow package manager, so the activity finds it
     * installed.
     */
    private static void installDalteto() {
        PackageInfo info = new PackageInfo();
        info.packageName = DALTETO;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = DALTETO;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Intent installerResult(int status) {
        // An installer session result with the given PackageInstaller status, in the form the
        // activity receives as a new intent.
        return new Intent("com.tormetra.android.dalteto.SESSION_API_PACKAGE_INSTALLED")
                .putExtra(PackageInstaller.EXTRA_STATUS, status)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "test");
    }

    /** Moves the stored state and runs that step again, as the retry button does. */
    private static void runStep(MainActivity activity, int statetypeId) {
        // The stored row is updated first and then read back, so the activity's state field and
        // the database agree before retry runs that step.
        activity.stateDao.update(new State(1L, statetypeId));
        activity.state = activity.stateDao.getById(1L);
        activity.retry(null);
    }

    @Test
    public void sunmiDeviceRunsFromFirstStartToInstalled() throws Exception {
        startServer(appChecksum());
        // A brand that passes the device check; with it the run goes on to the installable state
        // 8.
        ShadowBuild.setBrand("SUNMI");
        ActivityController<MainActivity> controller = TestSupport.freshStart();
        MainActivity activity = controller.get();
        TestSupport.waitUntil(() -> visible(activity, R.id.install_button));
        assertEquals(8, activity.state.statetype_id);
        assertEquals(activity.getString(R.string.app_installable), text(activity, R.id.state));
        assertArrayEquals(APK, activity.apkBytes);
        assertEquals(4, server.protocol.size()); // logs 2, 5, 9 and 11 reach the server's protocol
        String protocol = text(activity, R.id.protocol);
        // (?s) lets .* span lines. The text must open with a two-digit day and month, a four-digit
        // year, a time with seconds, then a colon.
        assertTrue(protocol, protocol.matches("(?s)\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d: .*"));
        assertTrue(protocol.indexOf("Admin-App ist valide") < protocol.indexOf("APK-Datei ist valide"));

        // the link and the QR code of the server's protocol page
        String url = activity.getString(R.string.daltetoServerBaseUrl) + "/#!/protocol/"
                + activity.serverClient.getPublicKeyEncoded();
        assertEquals(url, text(activity, R.id.qrcodeLink));
        // The QR bitmap is read back through ZXing, so the image itself, not only the link text,
        // must carry the protocol URL.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        activity.findViewById(R.id.qrcodeLink).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());

        // install: state 10, a session with the APK; unfinished until the package appears
        activity.findViewById(R.id.install_button).performClick();
        TestSupport.waitUntil(() -> activity.state.statetype_id == 10);
        assertEquals(1, activity.getPackageManager().getPackageInstaller().getMySessions().size());
        // Pause and resume while the package is still absent: the state reads
        // app_installation_unfinished and the install button is offered again.
        controller.pause().resume();
        TestSupport.waitUntil(() -> text(activity, R.id.state).equals(activity.getString(R.string.app_installation_unfinished)));
        assertTrue(visible(activity, R.id.install_button));
        // Only once the package is registered and the success result delivered does the next
        // resume reach state 11, with a log of type 15.
        installDalteto();
        controller.newIntent(installerResult(PackageInstaller.STATUS_SUCCESS));
        controller.pause().resume();
        TestSupport.waitUntil(() -> visible(activity, R.id.typePlateButton));
        assertEquals(11, activity.state.statetype_id);
        assertEquals(activity.getString(R.string.app_installed), text(activity, R.id.state));
        assertNotNull(activity.logDao.getLatestByLogtypeId(15));

        // the type plate shows the versions the server sent
        activity.findViewById(R.id.typePlateButton).performClick();
        TypePlateActivity plate = Robolectric.buildActivity(TypePlateActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(text(plate, R.id.softwareInfoService).contains("WOS-1.3"));
        // The admin line ends with the checksum the server was given, and the app line with the
        // SHA-256 of the served APK file.
        assertTrue(text(plate, R.id.softwareInfoAdmin).endsWith(appChecksum()));
        assertTrue(text(plate, R.id.softwareInfoApp).endsWith(sha256(apkFile.getPath())));
    }

    @Test
    public void serverDownShowsErrorAndRetryRerunsTheStep() throws Exception {
        // No server runs yet, so the first step fails with the server_error text and the retry
        // button appears.
        MainActivity activity = TestSupport.freshStart().get();
        String serverError = activity.getString(R.string.server_error);
        TestSupport.waitUntil(() -> visible(activity, R.id.retry_button));
        assertTrue(text(activity, R.id.state).startsWith(serverError));

        startServer(appChecksum());
        // A brand that fails the device check, so the retried run stops at state 5 with
        // device_invalid and a log of type 6.
        ShadowBuild.setBrand("samsung");
        activity.findViewById(R.id.retry_button).performClick();
        assertTrue(!visible(activity, R.id.retry_button));
        TestSupport.waitUntil(() -> text(activity, R.id.state).equals(activity.getString(R.string.device_invalid)));
        assertEquals(5, activity.state.statetype_id);
        assertNotNull(activity.logDao.getLatestByLogtypeId(6));
    }

    @Test
    public void adminChecksumAndInstallationChecks() throws Exception {
        // Differs from the app's own checksum, so the run stops at state 3 with
        // adminapp_checksum_invalid.
        startServer("another checksum");
        MainActivity activity = TestSupport.freshStart().get();
        TestSupport.waitUntil(() -> activity.state.statetype_id == 3);
        assertEquals(activity.getString(R.string.adminapp_checksum_invalid), text(activity, R.id.state));

        // state 2: a DalteTo app that this app did not install
        installDalteto();
        // Rerunning state 2 with the package present gives app_installation_invalid and a log of
        // type 4, and the state stays at 2.
        runStep(activity, 2);
        TestSupport.waitUntil(() -> text(activity, R.id.state).equals(activity.getString(R.string.app_installation_invalid)));
        assertNotNull(activity.logDao.getLatestByLogtypeId(4));
        assertEquals(2, activity.state.statetype_id);
    }

    @Test
    public void failedInstallAndDownloadShowTheirErrors() throws Exception {
        startServer(appChecksum());
        ActivityController<MainActivity> controller = TestSupport.freshStart();
        MainActivity activity = controller.get();
        // No brand is set here and the run stops at state 5; the install click at that state fails
        // at once with app_installation_failed.
        TestSupport.waitUntil(() -> activity.state.statetype_id == 5);

        String failed = activity.getString(R.string.app_installation_failed);
        activity.findViewById(R.id.install_button).performClick();
        assertEquals(failed, text(activity, R.id.state));
        // Cleared so the next assertion shows that the failure result sets the failed text again.
        activity.setStateText("");
        controller.newIntent(installerResult(PackageInstaller.STATUS_FAILURE));
        assertEquals(failed, text(activity, R.id.state));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Install failed!"));
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        // Makes the nested intent's component resolvable, so the pending-user-action result starts
        // it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        Intent confirm = new Intent("confirm.install").setComponent(installer);
        controller.newIntent(installerResult(PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm));
        assertEquals("confirm.install", shadowOf(activity).getNextStartedActivity().getAction());
        // a nested intent for one of this app's own screens is not started
        Intent own = new Intent(activity, TypePlateActivity.class);
        controller.newIntent(installerResult(PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, own));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the served file deleted, rerunning state 6 shows app_download_failed, the download
        // button and a log of type 8.
        assertTrue(apkFile.delete());
        runStep(activity, 6);
        TestSupport.waitUntil(() -> text(activity, R.id.state).equals(activity.getString(R.string.app_download_failed)));
        assertTrue(visible(activity, R.id.download_button));
        assertNotNull(activity.logDao.getLatestByLogtypeId(8));
    }
}
