/*
 * Tests each server call of DaltetoClient end to end. Before each test a server starts on a free
 * local port serving a temporary APK file, and a client for it reads its public key. Answers
 * arrive through the app's own callback classes or a recording ApiCallback and are stored in
 * result, and await polls until result is set, so each call must clear result first. Requests are
 * signed as JWTs with the client's key unless a test signs with a foreign one.
 */
package app.dalteto.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.security.NetworkSecurityPolicy;

import calls.ApiCall;
import calls.ApiCallback;

import com.tormetra.android.dalteto.admin.TestSupport;
import com.tormetra.android.dalteto.admin.server.dto.Versions;

import dalteto.server.DaltetoServer;

import io.jsonwebtoken.Jwts;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.List;

import keystore.AndroidKeyStoreProvider;

import net.RequestBody;
import net.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDateTime;

import retrofit2.Response;

import security.ChecksumUtils;

/** Each server call through DaltetoClient against the server stand-in, answered on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class DaltetoClientTest {

    private static final byte[] APK = "DalteTo APK bytes".getBytes();

    private DaltetoServer server;
    private DaltetoClient client;
    private String key;
    private Object result;

    @Before
    public void start() throws Exception {
        // Installed first, before the client is created and reads its public key.
        AndroidKeyStoreProvider.install();
        File apk = File.createTempFile("dalteto", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), APK);
        int port;
        // Port 0 lets the system pick a free port, and the socket is closed again so the server
        // can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = DaltetoServer.start(port, apk, "admin-checksum");
        client = new DaltetoClient("http://localhost:" + port + "/");
        key = client.getPublicKeyEncoded();
    }

    @After
    public void stop() {
        server.stop();
    }

    private RequestBody signed(String json) throws Exception {
        return client.buildTextBody(client.createJwt(json));
    }

    /** A listener for the app's callbacks that records the result, or "error". */
    private DaltetoClient.BooleanCallback listener() {
        // Cleared first so await waits for this call's answer rather than an earlier one.
        result = null;
        return new DaltetoClient.BooleanCallback() {
            @Override
            public void onResult(boolean r) {
                // A callback off the main looper records a string instead of the boolean, so the
                // equality checks against true or false fail.
                result = Looper.myLooper() == Looper.getMainLooper() ? r : "off the main thread";
            }

            @Override
            public void onError(Throwable t) {
                result = "error";
            }
        };
    }

    private Object await() throws InterruptedException {
        TestSupport.waitUntil(() -> result != null);
        return result;
    }

    private <T> T body(ApiCall<T> call) throws InterruptedException {
        result = null;
        call.enqueue(new ApiCallback<T>() {
            @Override
            public void onResponse(ApiCall<T> c, Response<T> response) {
                result = response.body;
            }

            @Override
            public void onFailure(ApiCall<T> c, Throwable t) {
                result = t;
            }
        });
        // Returns the recorded body, or the Throwable on failure, as T.
        return (T) await();
    }

    private static String sha256(byte[] bytes) throws Exception {
        return ChecksumUtils.calculateChecksum(MessageDigest.getInstance("SHA-256"), new ByteArrayInputStream(bytes));
    }

    @Test
    public void versionsReportTheChecksums() throws Exception {
        Versions versions = body(client.getApi().getVersions());
        assertEquals("admin-checksum", versions.getDalteToAdminChecksum());
        // The app checksum must be the SHA-256 of the served bytes, and the service checksum must
        // be 64 lower-case hex digits, the length of a SHA-256 digest in hex.
        assertEquals(sha256(APK), versions.getDalteToChecksum());
        assertTrue(versions.getDalteToServiceChecksum().matches("[0-9a-f]{64}"));
    }

    @Test
    public void adminChecksumIsComparedWithTheConfiguredOne() throws Exception {
        client.getApi().checkAdminChecksum(key, "admin-checksum", signed("{}")).enqueue(new ProtocolCheckCallback(client, listener()));
        assertEquals(true, await());
        // A checksum other than the configured one answers false rather than an error.
        client.getApi().checkAdminChecksum(key, "other", signed("{}")).enqueue(new ProtocolCheckCallback(client, listener()));
        assertEquals(false, await());
    }

    @Test
    public void apkChecksumIsComparedWithTheServedFile() throws Exception {
        client.getApi().checkDaltetoChecksum(key, sha256(APK), signed("{}")).enqueue(new ProtocolCheckCallback(client, listener()));
        assertEquals(true, await());
    }

    @Test
    public void downloadDeliversTheFile() throws Exception {
        ResponseBody apk = body(client.getApi().downloadApk(key, signed("{}")));
        // The downloaded body must equal the bytes written to the temporary file.
        assertArrayEquals(APK, apk.source().inputStream().readAllBytes());
    }

    @Test
    public void protocolEntryIsStoredAtTheServer() throws Exception {
        LocalDateTime created = new com.tormetra.android.dalteto.admin.db.entity.Log(4).created;
        String json = client.createLogJson(3, 4, created, "Schritt");
        client.getApi().sendProtocol(key, signed(json)).enqueue(new ProtocolCallback(client, listener()));
        assertEquals(true, await());
        // The server keeps the JSON exactly as sent, once, and created appears in LocalDateTime's
        // toString form.
        assertEquals(List.of(json), server.protocol);
        assertTrue(json.contains("\"created\":\"" + created + "\""));
    }

    @Test
    public void cleartextIsRefusedWhereThePlatformPolicyForbidsIt() throws Exception {
        // The previous policy object is kept so the finally block can restore it for the other
        // tests.
        libcore.net.NetworkSecurityPolicy policy = libcore.net.NetworkSecurityPolicy.getInstance();
        // With cleartext forbidden, the http call must end in onError and store nothing.
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(false);
        try {
            client.getApi().sendProtocol(key, signed("{}")).enqueue(new ProtocolCallback(client, listener()));
            assertEquals("error", await());
            assertTrue(server.protocol.isEmpty());
        } finally {
            libcore.net.NetworkSecurityPolicy.setInstance(policy);
        }
    }

    @Test
    public void requestSignedWithAnotherKeyIsRefused() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A fresh 2048-bit RSA key signs the JWT, so its signature does not match the key sent
        // with the request.
        String jwt = Jwts.builder().setPayload("{}").signWith(generator.generateKeyPair().getPrivate()).compact();
        client.getApi().sendProtocol(key, client.buildTextBody(jwt)).enqueue(new ProtocolCallback(client, listener()));
        assertEquals("error", await());
        assertTrue(server.protocol.isEmpty());
    }
}
