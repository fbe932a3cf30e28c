/*
 * Builds an X509 trust manager that forwards every certificate check to the platform's default
 * one. The constructor asks the default TrustManagerFactory for its managers, takes the first X509
 * one, and stores it. Issuer, client and server checks then return or throw exactly what that
 * manager does. TrustAllSSLSocketFactory creates it and passes itself in, which the factory field
 * keeps.
 */
package net.sourceforge.gallarel;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates certificate checks to the platform's default trust manager.
 */
class TrustAllManager implements X509TrustManager {
    final TrustAllSSLSocketFactory factory;
    private final X509TrustManager platformManager;

    TrustAllManager(TrustAllSSLSocketFactory factory)
            throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null KeyStore makes the factory use the platform's default trust
        // store.
        tmf.init((KeyStore) null);
        X509TrustManager found = null;
        // Only the first X509TrustManager is used, and the loop stops there.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                found = (X509TrustManager) tm;
                break;
            }
        }
        // If the factory yields no X509 manager, construction fails with KeyStoreException.
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        platformManager = found;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformManager.getAcceptedIssuers();
    }

    @Override
    public void checkClientTrusted(
            X509Certificate[] arg0, String arg1)
            throws CertificateException {
        platformManager.checkClientTrusted(arg0, arg1);
    }

    @Override
    public void checkServerTrusted(
            X509Certificate[] arg0, String arg1)
            throws CertificateException {
        // A chain the platform rejects causes a CertificateException to be thrown to the caller,
        // failing the handshake.
        platformManager.checkServerTrusted(arg0, arg1);
    }
}
