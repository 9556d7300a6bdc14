/*
 * Installs an APK held in memory. A full-install session receives the bytes, is synced and
 * committed, and the installer's outcome comes back to MainActivity under the caller's action.
 */
package utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.tormetra.android.dalteto.admin.app.MainActivity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Installation einer APK-Datei ueber eine PackageInstaller-Session.
 */
public class AppUtils {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Schreibt die APK in eine neue Session und committet sie; das Ergebnis kommt mit der Aktion
     * an die MainActivity zurueck (onNewIntent).
     */
    public void installSession(Context context, String action, byte[] apk) throws IOException {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        int sessionId = installer.createSession(
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            // The size is given up front so the installer knows the length, and fsync makes the
            // bytes durable before the session is committed.
            try (OutputStream out = session.openWrite("package", 0, apk.length)) {
                out.write(apk);
                session.fsync(out);
            }
            Intent intent = new Intent(context, MainActivity.class).setAction(action);
            // Using the session id as the request code keeps one PendingIntent per session.
            // Mutability lets the installer add its status extras to the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, sessionId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            session.commit(pendingIntent.getIntentSender());
        }
    }
}
