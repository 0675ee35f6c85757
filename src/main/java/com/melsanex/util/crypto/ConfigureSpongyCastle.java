package com.melsanex.util.crypto;

import java.security.Security;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class ConfigureSpongyCastle {

    /**
     * The name under which the SpongyCastle provider registers, passed to every getInstance call
     * in this package.
     */
    public static final String SECURITY_PROVIDER_SPONGY_CASTLE = "SC";

    /**
     * Must run before any lookup of "SC". Repeated calls leave a single registration.
     */
    public static void addSpongyCastleProviderIfNecessary() {
        // addProvider will only add the provider if the presently installed providers do not
        // already include a provider with the same name.
        Security.addProvider(new BouncyCastleProvider());
    }

}
