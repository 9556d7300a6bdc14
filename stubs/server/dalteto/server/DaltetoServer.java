package dalteto.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the DalteTo server (JDK only): GET versions; POST wiegenadmin/checksum/{publickey}/{checksum},
 * dalteto/checksum/{publickey}/{checksum}, dalteto/download/{publickey}/dalteto.apk and protocol/{publickey}, each
 * with a JWT (RS256) body that must verify against the path's public key (else 401).
 */
public final class DaltetoServer {

    private static final Pattern SIGNED = Pattern.compile("/(wiegenadmin/checksum|dalteto/checksum|dalteto/download|protocol)/([^/]+)(?:/([^/]+))?");

    /** The JSON payload of each protocol entry received. */
    public final List<String> protocol = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final File apk;
    private final String adminChecksum;
    private final String apkChecksum;
    private final byte[] versions;
    private volatile boolean print;

    private DaltetoServer(int port, File apk, String adminChecksum, String serviceChecksum) throws IOException {
        this.apk = apk;
        this.adminChecksum = adminChecksum;
        this.apkChecksum = sha256(Files.readAllBytes(apk.toPath()));
        this.versions = ("{\"dalteToServiceChecksum\":\"" + serviceChecksum + "\",\"dalteToAdminChecksum\":\"" + adminChecksum
                + "\",\"dalteToChecksum\":\"" + apkChecksum + "\"}").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves the APK; the service checksum is the SHA-256 of this class file. */
    public static DaltetoServer start(int port, File apk, String adminChecksum) throws IOException {
        try (InputStream own = DaltetoServer.class.getResourceAsStream("DaltetoServer.class")) {
            return new DaltetoServer(port, apk, adminChecksum, sha256(own.readAllBytes()));
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** port apkFile adminChecksum [serviceChecksum]; prints each protocol entry. */
    public static void main(String[] args) throws IOException {
        File apk = new File(args[1]);
        DaltetoServer server = args.length > 3 ? new DaltetoServer(Integer.parseInt(args[0]), apk, args[2], args[3])
                : start(Integer.parseInt(args[0]), apk, args[2]);
        server.print = true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String jwt = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        Matcher route = SIGNED.matcher(path);
        String payload;
        if (exchange.getRequestMethod().equals("GET") && path.equals("/versions")) {
            answer(exchange, 200, "application/json", versions);
        } else if (!exchange.getRequestMethod().equals("POST") || !route.matches()
                || route.group(1).equals("protocol") != (route.group(3) == null)
                || route.group(1).equals("dalteto/download") && !route.group(3).equals("dalteto.apk")) {
            answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if ((payload = verify(route.group(2), jwt)) == null) {
            answer(exchange, 401, "text/plain", "JWT does not verify".getBytes(StandardCharsets.UTF_8));
        } else if (route.group(1).equals("dalteto/download")) {
            answer(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
        } else {
            boolean result = true;
            if (route.group(1).equals("protocol")) {
                protocol.add(payload);
                if (print) {
                    System.out.println(payload);
                }
            } else {
                result = route.group(3).equals(route.group(1).startsWith("wiegenadmin") ? adminChecksum : apkChecksum);
            }
            answer(exchange, 200, "text/plain; charset=utf-8", String.valueOf(result).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * The JWT's payload when it is RS256-signed by the key given as base64url(modulus) "." base64url(exponent as 8
     * little-endian bytes); otherwise null.
     */
    static String verify(String publicKey, String jwt) {
        try {
            Base64.Decoder base64 = Base64.getUrlDecoder();
            String[] key = publicKey.split("\\.");
            String[] parts = jwt.split("\\.");
            long exponent = ByteBuffer.wrap(base64.decode(key[1])).order(ByteOrder.LITTLE_ENDIAN).getLong();
            if (parts.length != 3 || !new String(base64.decode(parts[0]), StandardCharsets.UTF_8).replace(" ", "").contains("\"alg\":\"RS256\"")) {
                return null;
            }
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(base64.decode(key[0])), BigInteger.valueOf(exponent))));
            signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            return signature.verify(base64.decode(parts[2])) ? new String(base64.decode(parts[1]), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String sha256(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
