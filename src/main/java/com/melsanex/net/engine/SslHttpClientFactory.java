/*
 * Builds a DefaultHttpClient that shares the given client's connection manager and parameters. The
 * https scheme on port 443 is re-registered with a socket factory that uses
 * CertificateTrustManager's pruned key store and browser-compatible hostname checks. Any failure
 * is logged and null is returned, so callers must handle a null client.
 */
package com.melsanex.net.engine;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import com.melsanex.logging.EpocLogger;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class SslHttpClientFactory {
	
    public static DefaultHttpClient withCustomSsl(DefaultHttpClient client) {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            CertificateTrustManager mTM = new CertificateTrustManager();
            ctx.init(null, new TrustManager[] { mTM }, null);
            KeyStore keyStore = mTM.getKeyStore();
            // The key store acts as the trust store, so servers are checked against the pruned
            // certificate set.
            SSLSocketFactory sf = new SSLSocketFactory(keyStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            ClientConnectionManager conman = client.getConnectionManager();
            SchemeRegistry sr = conman.getSchemeRegistry();
            // The registry belongs to the shared connection manager, so the passed-in client also
            // uses this https scheme from now on.
            sr.register(new Scheme("https", sf, 443));

            return new DefaultHttpClient(conman, client.getParams());
        } catch (Exception ex) {
            EpocLogger.error(ex);
            return null;
        }
    }

}
