/*
 * Checks server certificate chains with PKIX against a pruned copy of the device's BKS CA store
 * rather than through the default trust manager. The constructor loads that store from a fixed
 * system path and removes the entry matching the intermediate principal and every entry that is
 * not self-signed. It then builds the validator, certificate factory and parameters once, and
 * checkServerTrusted reuses them on each handshake. Revocation checking is off. The pruned key
 * store is exposed so SslHttpClientFactory can build its socket factory from the same certificate
 * set.
 */
package com.melsanex.net.engine;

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

import com.melsanex.logging.EpocLogger;

public class CertificateTrustManager implements X509TrustManager {

	
	/**
	 * An entry whose subject equals this principal is kept whatever its issuer; entries matching
	 * the intermediate principal are always deleted.
	 */
	private static final X500Principal rootPrincipal = new X500Principal("OU=Class 3 Public Primary Certification Authority, O=\"VeriSign, Inc.\", C=US");
	private static final X500Principal intermediatePrincipal = new X500Principal("OU=www.verisign.com/CPS Incorp.by Ref. LIABILITY LTD.(c)97 VeriSign, OU=VeriSign International Server CA - Class 3, OU=\"VeriSign, Inc.\", O=VeriSign Trust Network");

	final CertPathValidator pathValidator;
	final CertificateFactory certificateFactory;
	final PKIXParameters pkixParams;


	private KeyStore keyStore;

	CertificateTrustManager() throws Exception {

		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init((KeyStore) null);

		this.keyStore = KeyStore.getInstance("BKS");

		// If this file is missing, FileInputStream throws and the constructor fails;
		// SslHttpClientFactory catches that and returns null.
		FileInputStream fis = new FileInputStream( "/system/etc/security/cacerts.bks" );
		
		InputStream in = new BufferedInputStream(fis);
		// The store is loaded with a null password, which KeyStore accepts but which skips its
		// integrity check.
		this.keyStore.load(in, null);
		in.close();

		EpocLogger.debug("## &&&&&&&&&&&&&&&&&&&&&&&&&&&& ##");
		EpocLogger.debug("&& HTCWorkAroundX509TrustManager Constructor");
		
		Enumeration< String> aliases = this.keyStore.aliases();

		// Keep self-signed roots and the root principal; drop the intermediate and every other non-root entry
		while (aliases.hasMoreElements()) {

			String alias = aliases.nextElement();

			X509Certificate cert = ( X509Certificate ) this.keyStore.getCertificate(alias);

			X500Principal subject = cert.getSubjectX500Principal();
			X500Principal issuer = cert.getIssuerX500Principal();

			if (subject.equals(rootPrincipal)) {
				EpocLogger.debug("ROOT");
			}
			else if (subject.equals(intermediatePrincipal)) {
				EpocLogger.debug("INTERMEDIATE");
				// Deleting the entry removes it from the anchors PKIXParameters takes later, so a
				// chain must reach one of the remaining roots.
				this.keyStore.deleteEntry(alias);
			}
			else if (!subject.equals(issuer)) {
				EpocLogger.debug("OTHER NON ROOT");
				this.keyStore.deleteEntry(alias);
			}
			else {
				// Kept self-signed roots are not logged; only the root principal and deleted
				// entries reach the logging below.
				continue;
			}

			EpocLogger.debug("alias=" + alias);
			EpocLogger.debug(subject.toString());
			EpocLogger.debug(issuer.toString());
			EpocLogger.debug("---");

		}
		
		EpocLogger.debug("## &&&&&&&&&&&&&&&&&&&&&&&&&&&& ##");

		this.pathValidator = CertPathValidator.getInstance("PKIX");
		this.certificateFactory = CertificateFactory.getInstance("X509");

		// Every certificate entry left in the key store becomes a trust anchor; an empty store
		// makes this constructor throw.
		this.pkixParams = new PKIXParameters(this.keyStore);
		// No CRL or OCSP lookups happen, so a revoked certificate that otherwise chains correctly
		// still passes.
		this.pkixParams.setRevocationEnabled(false);

	}

	public KeyStore getKeyStore() {
		return this.keyStore;
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		// nop code
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		
		EpocLogger.debug("## &&&&&&&&&&&&&&&&&&&&&&&&&&&& ##");
		EpocLogger.debug("&& HTCWorkAroundX509TrustManager checkServerTrusted");
		
		for(int i = 0; i < chain.length; i++) {
			
			X509Certificate cert = chain[i];
			EpocLogger.debug("i=" + i);
			EpocLogger.debug(cert.getSubjectX500Principal().toString());
			EpocLogger.debug(cert.getIssuerX500Principal().toString());
			EpocLogger.debug("---");
		
		}

		try {
			// The array order is kept, so the chain must start with the server's own certificate
			// for PKIX to build the path.
			CertPath path = this.certificateFactory.generateCertPath(Arrays.asList(chain));
			this.pathValidator.validate(path, pkixParams);
			EpocLogger.debug( "valid!" );
		}
		catch (Exception e) {
			// Any parse or validation failure becomes a CertificateException, which rejects the
			// server during the handshake.
			throw new CertificateException(e);
		}
		
			
		EpocLogger.debug("## &&&&&&&&&&&&&&&&&&&&&&&&&&&& ##");
		
	}

	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
