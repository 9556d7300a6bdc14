package platform;

import javax.net.ssl.X509TrustManager;

/** Stand-in for OkHttp's Platform.buildCertificateChainCleaner: the JDK's trust manager builds and checks the chain itself. */
public final class PlatformSupport {

    public static final PlatformSupport instance = new PlatformSupport();

    public X509TrustManager buildCertificateChainCleaner(X509TrustManager trustManager) {
        return trustManager;
    }
}
