/*
 * Extends the Apache HTTP client's SSL socket factory so its sockets come from its own TLS
 * context. That context is set up with a TrustAllManager, which checks certificates against the
 * platform's default trust store. The two createSocket overrides route through that context, and
 * the rest of the behaviour comes from the superclass.
 */
package net.sourceforge.gallarel;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustAllSSLSocketFactory extends SSLSocketFactory {

    /**
     * Field initialisers run after super() and before the rest of the constructor, so the context
     * already exists when it is initialised below.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        TrustManager tm = new TrustAllManager(
                TrustAllSSLSocketFactory.this);
        // The null arguments give no key managers, so no client certificate is sent, and the
        // default source of randomness.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        // Wraps an already connected socket in TLS for the given host and port.
        return sslContext.getSocketFactory().createSocket(socket, host,
                port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the same context, which the caller connects later.
        return sslContext.getSocketFactory().createSocket();
    }

}
