package com.melsanex.epocutil.epoccrypto;

import java.security.Security;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Registers the Spongy Castle security provider when called.
 * 
 * Usage:
 *      ConfigureSpongyCastle.addSpongyCastleProviderIfNecessary()
 * 
 */
public class ConfigureSpongyCastle {

    /**
     * The string to use when refering to this security provider, with a call like 
     *      Cipher.getInstance("RSA/ECB/PKCS1Padding", ConfigureSpongyCastle.SECURITY_PROVIDER_SPONGY_CASTLE);
     * or
     *      KeyGenerator kgen = KeyGenerator.getInstance("AES", ConfigureSpongyCastle.SECURITY_PROVIDER_SPONGY_CASTLE);
     */
    public static final String SECURITY_PROVIDER_SPONGY_CASTLE = "SC";
    
    /**
     * Adds the Spongy Castle provider to the Java security providers.  It may be
     * called multiple times.
     */
    public static void addSpongyCastleProviderIfNecessary() {
        Security.addProvider(new BouncyCastleProvider());
    }
    
   
}
