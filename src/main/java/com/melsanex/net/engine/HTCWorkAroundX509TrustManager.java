/*
 * Checks server certificate chains with PKIX against a filtered copy of the system BKS store. The
 * constructor loads the store and removes INTERMEDIATE and every certificate whose subject differs
 * from its issuer, leaving only self-signed entries, ROOT among them. checkServerTrusted logs each
 * certificate in the chain, builds a CertPath in the order given, and validates it against the
 * remaining anchors with revocation checks off. Any failure reaches the caller as a
 * CertificateException.
 */
package com.melsanex.net.engine;

import com.melsanex.epocutil.EPOCLogger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

public class HTCWorkAroundX509TrustManager implements X509TrustManager {


    private static final X500Principal ROOT = new X500Principal("OU=Class 3 Public Primary Certification Authority, O=\"VeriSign, Inc.\", C=US");
    private static final X500Principal INTERMEDIATE = new X500Principal("OU=www.verisign.com/CPS Incorp.by Ref. LIABILITY LTD.(c)97 VeriSign, OU=VeriSign International Server CA - Class 3, OU=\"VeriSign, Inc.\", O=VeriSign Trust Network");
    final X509TrustManager delegate;
    final CertPathValidator validator;
    final CertificateFactory factory;
    final PKIXParameters params;
    private KeyStore keyStore;

    HTCWorkAroundX509TrustManager() throws Exception {

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        // The platform default trust manager comes from initialising the factory with a null
        // KeyStore; the first manager returned is kept.
        this.delegate = (X509TrustManager) tmf.getTrustManagers()[0];

        // find the root of the certificate chains we'll accept
        this.keyStore = KeyStore.getInstance("BKS");

        // The store is read from a fixed system path, so construction fails with an exception if
        // that file is missing.
        InputStream in = new BufferedInputStream(new FileInputStream("/system/etc/security/cacerts.bks"));
        keyStore.load(in, null);
        in.close();

        EPOCLogger.d("## &&&&&&&&&&&&&&&&&&&&&&&&&&&& ##");
        EPOCLogger.d("&& HTCWorkAroundX509TrustManager Constructor");
        Enumeration<String> aliases = keyStore.aliases();
        String alias;
        while (aliases.hasMoreElements()) {
            alias = aliases.nextElement();
            // Every entry is cast to X509Certificate, so an entry of another certificate type
            // makes the constructor throw ClassCastException.
            X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);

            X500Principal subject = cert.getSubjectX500Principal();
            X500Principal issuer = cert.getIssuerX500Principal();

            // ROOT is kept and logged. INTERMEDIATE and any other non-self-signed certificate are
            // deleted. Checking INTERMEDIATE before the subject-versus-issuer test only changes
            // the log label.
            if (subject.equals(ROOT)) {
                EPOCLogger.d("ROOT");
            } else if (subject.equals(INTERMEDIATE)) {
                EPOCLogger.d("INTERMEDIATE");
                keyStore.deleteEntry(alias);
            } else if (!(subject.equals(issuer))) {
                EPOCLogger.d("OTHER NON ROOT");
                keyStore.deleteEntry(alias);
            } else {
                // Other self-signed certificates are kept without logging.
                continue;
            }
            EPOCLogger.d("alias=" + alias);
            EPOCLogger.d(subject.toString());
            EPOCLogger.d(issuer.toString());
            EPOCLogger.d("---");
        }
        EPOCLogger.d("## &&&&&&&&&&&&&&&&&&&&&&&&&&&& ##");


        validator = CertPathValidator.getInstance("PKIX");
        factory = CertificateFactory.getInstance("X509");

        // PKIXParameters reads the trusted certificates from the filtered store as anchors at this
        // point. It throws if none remain, and later changes to keyStore don't change these
        // anchors.
        params = new PKIXParameters(keyStore);
        params.setRevocationEnabled(false);
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        EPOCLogger.d("## &&&&&&&&&&&&&&&&&&&&&&&&&&&& ##");
        EPOCLogger.d("&& HTCWorkAroundX509TrustManager checkServerTrusted");
        // Only logs each certificate's subject and issuer, indexed from the first element of the
        // chain; validation starts below.
        for (int i = 0; i < chain.length; i++) {
            X509Certificate cert = chain[i];

            EPOCLogger.d("i=" + i);
            EPOCLogger.d(cert.getSubjectX500Principal().toString());
            EPOCLogger.d(cert.getIssuerX500Principal().toString());
            EPOCLogger.d("---");
        }
        try {
            // validate the chain against the filtered key store, without revocation checks
            CertPath path = factory.generateCertPath(Arrays.asList(chain));
            validator.validate(path, params);

            EPOCLogger.d("valid!");
        } catch (Exception e) {
            // Callers see any parse or validation failure as a CertificateException wrapping the
            // cause.
            throw new CertificateException(e);
        }
        EPOCLogger.d("## &&&&&&&&&&&&&&&&&&&&&&&&&&&& ##");
    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    /**
     * Returns the filtered store instance the trust anchors were built from.
     */
    public KeyStore getKeyStore() {
        return keyStore;
    }

}
