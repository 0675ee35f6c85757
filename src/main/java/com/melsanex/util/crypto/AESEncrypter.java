/*
 * Gives each instance a fresh random 256-bit AES key and a random 16-byte IV, then encrypts byte
 * arrays with AES in CBC mode under the Spongy Castle provider. The key and IV are exposed through
 * getters so a caller can ship them alongside the ciphertext, as the crash report describer does
 * by RSA-wrapping the key and Base64-encoding the IV. Each encrypt call on one instance reuses the
 * same key and IV.
 */
package com.melsanex.util.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypter {

    private byte[] rawAESKey;
    private byte[] rawAESIV;

    public AESEncrypter() {
        // The provider must be registered before any lookup by the "SC" name; otherwise
        // getInstance throws NoSuchProviderException.
        ConfigureSpongyCastle.addSpongyCastleProviderIfNecessary();

        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES", ConfigureSpongyCastle.SECURITY_PROVIDER_SPONGY_CASTLE);
            // A 256-bit size makes getEncoded return a 32-byte key.
            kgen.init(256);
            SecretKey skey = kgen.generateKey();
            rawAESKey = skey.getEncoded();
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("Unable to encrypt data because AES is not a supported algorithm: " + nsae.getLocalizedMessage());
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException("Unable to encrypt data because service provider not found: " + nspe.getLocalizedMessage());
        }

        // The IV must be exactly 16 bytes because CBC uses an IV one AES block long.
        SecureRandom random = new SecureRandom();
        // AES block size = 128 bits = 16 bytes
        rawAESIV = new byte[16];
        random.nextBytes(rawAESIV);
    }

    public byte[] encrypt(byte[] data) {
        if (this.rawAESKey == null || this.rawAESIV == null) {
            throw new RuntimeException("No AES key or initialization vector (IV) has been set up.");
        }

        try {
            // PKCS5 padding always adds 1 to 16 bytes, so 100 input bytes give 112 output bytes,
            // 16 give 32, and an empty array gives 16.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", ConfigureSpongyCastle.SECURITY_PROVIDER_SPONGY_CASTLE);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(this.rawAESKey, "AES"), new IvParameterSpec(rawAESIV));
            byte[] encrypted = cipher.doFinal(data);
            return encrypted;
        } catch (InvalidKeyException ike) {
            throw new RuntimeException("Unable to encrypt data due to bad key: " + ike.getLocalizedMessage());
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("Unable to encrypt data because AES is apparently not a supported algorithm: "
                    + nsae.getLocalizedMessage());
        } catch (NoSuchPaddingException nspe) {
            throw new RuntimeException("Unable to encrypt data because of unsupported padding: " + nspe.getLocalizedMessage());
        } catch (IllegalBlockSizeException ibse) {
            throw new RuntimeException("Unable to encrypt data because of a block size issue: " + ibse.getLocalizedMessage());
        } catch (BadPaddingException bpe) {
            throw new RuntimeException("Unable to encrypt data because the padding is bad: " + bpe.getLocalizedMessage());
        } catch (InvalidAlgorithmParameterException iape) {
            throw new RuntimeException("Unable to encrypt data because of an invalid parameter: " + iape.getLocalizedMessage());
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException("Unable to encrypt data because service provider not found: " + nspe.getLocalizedMessage());
        }
    }

    /**
     * Returns the instance's own array, not a copy, so later encrypt calls use whatever the array
     * then holds.
     */
    public byte[] getRawAESIV() {
        return this.rawAESIV;
    }

    public byte[] getRawAESKey() {
        return this.rawAESKey;
    }

}
