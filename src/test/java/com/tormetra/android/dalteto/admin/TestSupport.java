/*
 * Helpers the app tests share. startServer copies the given APK bytes to a temporary file, deleted
 * on JVM exit, and starts DaltetoServer on PORT with it. freshStart drops the static AppDatabase
 * instance and then calls start. start registers AndroidKeyStoreProvider before Robolectric's
 * setup runs create, start and resume, so the keystore is in place when MainActivity first runs.
 * waitUntil lets tests wait for work finished on other threads.
 */
package com.tormetra.android.dalteto.admin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormetra.android.dalteto.admin.app.MainActivity;
import com.tormetra.android.dalteto.admin.db.AppDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import dalteto.server.DaltetoServer;
import keystore.AndroidKeyStoreProvider;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared test helpers: the server stand-in on the app's port, a fresh start, waiting for callbacks. */
public final class TestSupport {

    /** The port of the string resource daltetoServerBaseUrl. */
    public static final int PORT = 18080;

    private TestSupport() {
    }

    /** Starts the server stand-in on the app's port, serving the given APK bytes. */
    public static DaltetoServer startServer(byte[] apk, String adminChecksum) throws Exception {
        File file = File.createTempFile("dalteto", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk);
        return DaltetoServer.start(PORT, file, adminChecksum);
    }

    /** Forgets the database of an earlier test and starts MainActivity as the launcher does. */
    public static ActivityController<MainActivity> freshStart() {
        AppDatabase.instance = null;
        return start();
    }

    /** Starts MainActivity (create, start, resume) with the keystore stand-in registered. */
    public static ActivityController<MainActivity> start() {
        AndroidKeyStoreProvider.install();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15000 ms; the condition is still checked once more after it passes,
        // before fail is reached.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs the tasks queued on the main looper, so results posted there from
            // background threads take effect before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            Thread.sleep(20);
        }
    }
}
