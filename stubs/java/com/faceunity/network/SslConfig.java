package com.faceunity.network;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in (FaceUnity's TTS SDK): TLS with the platform's trusted certificates and host check.
 */
public class SslConfig {
    public static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public static class Params {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static Params createSslParams() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            Params p = new Params();
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) p.trustManager = (X509TrustManager) tm;
            }
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{p.trustManager}, null);
            p.socketFactory = ctx.getSocketFactory();
            return p;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
