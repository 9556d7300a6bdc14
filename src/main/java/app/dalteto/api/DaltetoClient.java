/*
 * Wraps the server API together with an RSA key pair kept in the Android keystore.
 * startDaltetoDownload chains the calls in a fixed order: getPublicKeyEncoded supplies the URL
 * path segment, createLogJson builds the log entry, createJwt signs it, buildTextBody wraps it,
 * and getApi sends it asynchronously. The key pair, its encoded form and the API proxy are each
 * built on first use and cached in public fields, so later calls reuse them. Replies reach
 * ApiCallback classes that cast the supplied ErrorCallback to concrete holder types.
 */
package app.dalteto.api;

import android.security.NetworkSecurityPolicy;
import android.security.keystore.KeyProperties;
import android.util.Log;

import callbacks.MainActivityHolder;

import converter.JsonConverterFactory;

import interceptor.LoggingInterceptor;

import internal.CollectionUtil;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.io.Encoders;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import json.JsonMapper;

import net.ConnectionConfig;
import net.ContentType;
import net.HttpClient;
import net.RequestBody;
import net.ServerUrl;

import org.threeten.bp.LocalDateTime;

import platform.PlatformSupport;

import retrofit2.BuiltInConverters;
import retrofit2.CallAdapter;
import retrofit2.CompletableFutureCallAdapterFactory;
import retrofit2.DefaultCallAdapterFactory;
import retrofit2.OptionalConverterFactory;
import retrofit2.Platform;
import retrofit2.Retrofit;
import retrofit2.ServiceInvocationHandler;

import security.ChecksumUtils;
import security.KeyException;

import ssl.SslHelper;

public class DaltetoClient {

    public static final String TAG = "app.dalteto.api.DaltetoClient";

    /**
     * Must end with "/"; getApi rejects it otherwise.
     */
    public String baseUrl;
    /**
     * Null until the first getApi call; keyPair and publicKeyEncoded are filled the same way by
     * their getters.
     */
    public DaltetoApi api;
    public KeyPair keyPair;

    public String publicKeyEncoded;

    public DaltetoClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Lädt die DalteTo-App herunter
     */
    public void startDaltetoDownload(long logId, LocalDateTime created, ActivityErrorCallback callback) {
        // The encoded key names the URL path and the JWT signs the log JSON, so both must exist
        // before the request. A KeyException from key lookup or signing aborts before anything is
        // sent.
        try {
            String publickeyEncoded = getPublicKeyEncoded();
            Log.d(TAG, "daltetoDownload: publickeyEncoded = " + publickeyEncoded);
            // Log type 7 marks the start of the download; logId and created travel inside the
            // signed payload.
            String logAsJson = createLogJson(logId, 7, created, "Download der DalteTo-App gestartet");
            Log.d(TAG, "daltetoDownload: logAsJson = " + logAsJson);
            String jwt = createJwt(logAsJson);
            Log.d(TAG, "daltetoDownload: jwt created");

            // enqueue returns at once, and the outcome arrives later in ApkDownloadCallback, which
            // also re-enables the controls.
            getApi().downloadApk(publickeyEncoded, buildTextBody(jwt)).enqueue(new ApkDownloadCallback(this, callback));
        } catch (KeyException e) {
            // Key failures never reach the network, so this mirrors ApkDownloadCallback.onFailure:
            // it unlocks the controls and reports the error.
            MainActivityHolder holder = (MainActivityHolder) callback;
            holder.activity.setControlsEnabled(true);
            holder.activity.onDownloadError(e);
        }
    }

    /**
     * Builds the HTTP client, TLS setup, connection specs, Retrofit instance and proxy on the
     * first call only. A failure in TLS or spec setup is rethrown as RuntimeException, which is
     * not a KeyException, so callers such as startDaltetoDownload let it propagate.
     */
    public final DaltetoApi getApi() {
        if(api == null) {
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
            loggingInterceptor.level = 4;
            HttpClient.HttpClientBuilder builder = new HttpClient.HttpClientBuilder();
            builder.interceptors.add(loggingInterceptor);

            // Zertifikate und Hostnamen mit den Standardmechanismen der Plattform prüfen
            Log.i(TAG, "defaultTrustManager");
            try {
                // Initialising with a null KeyStore makes the factory use the platform's installed
                // CA certificates. The first X509TrustManager found feeds both the SSL context and
                // the certificate chain cleaner, so both use the same roots.
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                X509TrustManager trustManager = null;
                for (TrustManager candidate : trustManagerFactory.getTrustManagers()) {
                    if (candidate instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) candidate;
                        break;
                    }
                }
                Objects.requireNonNull(trustManager, "trustManager == null");
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                SSLSocketFactory socketFactory = sslContext.getSocketFactory();
                Objects.requireNonNull(socketFactory, "sslSocketFactory == null");
                builder.sslSocketFactory = socketFactory;
                builder.certificateChainCleaner = PlatformSupport.instance.buildCertificateChainCleaner(trustManager);
                builder.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                SslHelper.configure();
            } catch (Exception e) {
                Log.e(TAG, "defaultTrustManager", e);
                throw new RuntimeException(e);
            }

            // Klartext nur, wo die Netzwerk-Sicherheitsrichtlinie der Plattform ihn erlaubt, und TLS nur mit den
            // Versionen und Cipher-Suites von MODERN_TLS
            try {
                // CLEARTEXT is listed only when the platform network security policy permits it;
                // the TLS spec is always added after it.
                ArrayList specs = new ArrayList<>();
                if (NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted()) {
                    specs.add(ConnectionConfig.CLEARTEXT);
                }
                // The builder starts from MODERN_TLS and copies its TLS versions and cipher
                // suites, so the added spec matches MODERN_TLS; if the builder is not TLS, the
                // guard throws before anything is copied.
                ConnectionConfig.Builder specBuilder = new ConnectionConfig.Builder(ConnectionConfig.MODERN_TLS);
                boolean tls = specBuilder.tls;
                if (!tls) {
                    throw new IllegalStateException("no TLS versions for cleartext connections");
                }
                specBuilder.tlsVersions = ConnectionConfig.MODERN_TLS.tlsVersions;
                if (!tls) {
                    throw new IllegalStateException("no cipher suites for cleartext connections");
                }
                specBuilder.cipherSuites = ConnectionConfig.MODERN_TLS.cipherSuites;
                specs.add(new ConnectionConfig(specBuilder));
                // The spec list is made immutable before the HTTP client builder receives it.
                builder.connectionSpecs = CollectionUtil.immutableList(specs);
            } catch (Exception e) {
                Log.e(TAG, "supportAllTlsVersions", e);
                throw new RuntimeException(e);
            }
            HttpClient client = new HttpClient(builder);

            Platform platform = Platform.PLATFORM;
            ArrayList converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            Objects.requireNonNull(baseUrl, "baseUrl == null");
            ServerUrl.Builder urlBuilder = new ServerUrl.Builder();
            urlBuilder.parse(null, baseUrl);
            ServerUrl serverUrl = urlBuilder.build();
            List<String> pathSegments = serverUrl.pathSegments;
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + serverUrl);
            }
            JsonMapper mapper = JsonMapper.getInstance();
            converterFactories.add(new JsonConverterFactory(mapper));
            // A single callback executor serves both the default call adapter and Retrofit, so
            // callbacks such as ApkDownloadCallback run on it.
            Executor executor = platform.defaultCallbackExecutor();
            ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
            DefaultCallAdapterFactory defaultCallAdapterFactory = new DefaultCallAdapterFactory(executor);
            // With Java 8 types, the CompletableFuture adapter comes before the default adapter;
            // otherwise only the default adapter is present.
            allCallAdapterFactories.addAll(platform.hasJava8Types
                    ? Arrays.asList(new CallAdapter.Factory[]{CompletableFutureCallAdapterFactory.INSTANCE, defaultCallAdapterFactory})
                    : Collections.singletonList(defaultCallAdapterFactory));
            // The capacity counts the built-in converters, the JSON factory and, with Java 8
            // types, the Optional factory; the built-ins are listed first, so they are consulted
            // first.
            ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.hasJava8Types ? 1 : 0));
            allConverterFactories.add(new BuiltInConverters());
            allConverterFactories.addAll(converterFactories);
            allConverterFactories.addAll(platform.hasJava8Types
                    ? Collections.singletonList(OptionalConverterFactory.INSTANCE) : Collections.emptyList());
            Retrofit retrofit = new Retrofit(client, serverUrl, Collections.unmodifiableList(allConverterFactories),
                    Collections.unmodifiableList(allCallAdapterFactories), executor, false);

            // Die API-Schnittstelle prüfen und als Proxy erzeugen
            if (!DaltetoApi.class.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            // Walks DaltetoApi and its super-interfaces breadth-first and rejects any generic
            // interface; for an inherited interface the message names DaltetoApi as well.
            ArrayDeque deque = new ArrayDeque<>(1);
            deque.add(DaltetoApi.class);
            while (!deque.isEmpty()) {
                Class serviceClass = (Class) deque.removeFirst();
                if (serviceClass.getTypeParameters().length != 0) {
                    StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                    message.append(serviceClass.getName());
                    if (serviceClass != DaltetoApi.class) {
                        message.append(" which is an interface of ");
                        message.append(DaltetoApi.class.getName());
                    }
                    throw new IllegalArgumentException(message.toString());
                }
                Collections.addAll(deque, serviceClass.getInterfaces());
            }
            // When validateEagerly is set, every declared non-static method is parsed now,
            // skipping default methods where Java 8 types exist, so annotation errors show up at
            // build time instead of on the first call.
            if (retrofit.validateEagerly) {
                Platform currentPlatform = Platform.PLATFORM;
                for (Method method : DaltetoApi.class.getDeclaredMethods()) {
                    if (!(currentPlatform.hasJava8Types && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                        retrofit.loadServiceMethod(method);
                    }
                }
            }
            // Every DaltetoApi call goes through ServiceInvocationHandler, which turns it into an
            // ApiCall using this Retrofit instance.
            api = (DaltetoApi) Proxy.newProxyInstance(DaltetoApi.class.getClassLoader(), new Class[]{DaltetoApi.class},
                    new ServiceInvocationHandler(retrofit, DaltetoApi.class));
        }
        return api;
    }

    /**
     * Generates a pair with the spec from ChecksumUtils.createKeySpec when the "wiegenadmin" alias
     * is absent, and otherwise rebuilds the pair from the stored entry. Any exception inside is
     * wrapped in KeyException; this includes a NullPointerException when the alias has no
     * certificate.
     */
    public final KeyPair getKeyPair() throws KeyException {
        if(keyPair == null) {
            try {
                KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
                if (keystore == null) {
                    throw new KeyException("keystore for provider '" + "AndroidKeyStore" + "' is null!");
                }
                // The AndroidKeyStore must be loaded with null before it can be queried.
                keystore.load(null);

                if (!keystore.containsAlias("wiegenadmin")) {
                    KeyPairGenerator keyPairGenerator = KeyPairGenerator
                            .getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                    AlgorithmParameterSpec algorithmParameterSpec = ChecksumUtils.createKeySpec();
                    keyPairGenerator.initialize(algorithmParameterSpec);
                    keyPair = keyPairGenerator.generateKeyPair();
                } else {
                    // The private key comes from the keystore entry, and the public key from that
                    // entry's certificate.
                    PrivateKey privateKey = (PrivateKey) keystore.getKey("wiegenadmin", null);
                    PublicKey publicKey = keystore.getCertificate("wiegenadmin").getPublicKey();
                    keyPair = new KeyPair(publicKey, privateKey);
                }
            } catch (Exception e) {
                throw new KeyException(e);
            }
        }

        return keyPair;
    }

    public String getPublicKeyEncoded() throws KeyException {
        if(publicKeyEncoded == null) {
            KeyPair keyPair = getKeyPair();

            // Modulus und Exponent (8 Bytes, Little Endian), jeweils Base64URL-kodiert
            PublicKey publicKey = keyPair.getPublic();
            RSAPublicKey rsaPublicKey = (RSAPublicKey) publicKey;
            // toByteArray gives big-endian two's complement, so a modulus whose top bit is set
            // gains a leading zero byte before encoding.
            String modulus = Encoders.BASE64URL.encode(rsaPublicKey.getModulus().toByteArray());
            long exponent = rsaPublicKey.getPublicExponent().longValue();
            // Least significant byte first: an exponent of 65537 (0x010001) becomes 01 00 01 00 00
            // 00 00 00.
            byte[] exponentBytes = new byte[8];
            exponentBytes[0] = (byte)(exponent & 0xff);
            exponentBytes[1] = (byte)((exponent >> 8) & 0xff);
            exponentBytes[2] = (byte)((exponent >> 16) & 0xff);
            exponentBytes[3] = (byte)((exponent >> 24) & 0xff);
            exponentBytes[4] = (byte)((exponent >> 32) & 0xff);
            exponentBytes[5] = (byte)((exponent >> 40) & 0xff);
            exponentBytes[6] = (byte)((exponent >> 48) & 0xff);
            exponentBytes[7] = (byte)((exponent >> 56) & 0xff);
            String exponentEncoded = Encoders.BASE64URL.encode(exponentBytes);
            publicKeyEncoded = modulus + "." + exponentEncoded;
        }

        return publicKeyEncoded;
    }

    /**
     * If the parsed type yields no charset, UTF-8 is used and "; charset=utf-8" is appended, so
     * the string is sent as UTF-8 bytes with that parameter.
     */
    public final RequestBody buildTextBody(String logAsJson) {
        ContentType contentType = ContentType.parse("text/plain");
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null) {
            charset = contentType.charset(null);
            if (charset == null) {
                charset = StandardCharsets.UTF_8;
                contentType = ContentType.parse(contentType + "; charset=utf-8");
            }
        }
        return RequestBody.create(contentType, logAsJson.getBytes(charset));
    }

    /**
     * The string becomes the JWT payload, signed with the keystore private key; a KeyException
     * from getKeyPair passes through, and compact() returns the dot-separated token.
     */
    public final String createJwt(String logAsJson) throws KeyException {
        String jwt = Jwts
                .builder()
                .setPayload(logAsJson)
                .signWith(getKeyPair().getPrivate())
                .compact();
        return jwt;
    }

    /**
     * Serialises a Log DTO with the shared JsonMapper; logtypeId selects the kind of entry, for
     * example 7 in startDaltetoDownload.
     */
    public final String createLogJson(long logId, int logtypeId, LocalDateTime created, String message) {
        com.tormetra.android.dalteto.admin.server.dto.Log log =
                new com.tormetra.android.dalteto.admin.server.dto.Log(logId, logtypeId, created, message);
        JsonMapper mapper = JsonMapper.getInstance();
        return mapper.toJson(log);
    }

    public interface BooleanCallback extends ErrorCallback {
        void onResult(boolean result);
    }

    public interface ErrorCallback {
        void onError(Throwable t);
    }

    /**
     * These empty marker interfaces let each ApiCallback demand its own listener type, which it
     * then casts to a concrete holder class.
     */
    public interface ActivityErrorCallback extends ErrorCallback {
    }

    public interface DownloadErrorCallback extends ErrorCallback {
    }

    public interface MainErrorCallback extends ErrorCallback {
    }

}
