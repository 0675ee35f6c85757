package com.melsanex.epocutil.epoccrypto;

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

/**
 * Encrypts data using the AES crypto algorithm.
 *
 */
public class AESEncrypter {

    private byte[] rawAESKey;
    private byte[] rawAESIV;
    
    /**
     * Initializes a new AESEncrypter, which will come replete with new AES encryption keys
     * (a 256 bit key and a 16 byte (128 bit) initialization vector).
     */
    public AESEncrypter() {
        
        // generate the key
        ConfigureSpongyCastle.addSpongyCastleProviderIfNecessary();
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES", ConfigureSpongyCastle.SECURITY_PROVIDER_SPONGY_CASTLE);
            kgen.init(256);
            SecretKey skey = kgen.generateKey();
            rawAESKey = skey.getEncoded();
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("Unable to encrypt data because AES is not a supported algorithm: " +
                    nsae.getLocalizedMessage());            
            
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException("Unable to encrypt data because service provider not found: " +
                    nspe.getLocalizedMessage());            
        }
        
        // generate the initialization vector
        SecureRandom random = new SecureRandom();
        rawAESIV = new byte[16];
        random.nextBytes(rawAESIV);        
    }
    
    /**
     * Encrypts the given block of data.
     * 
     * Key material must by set up before this is called.
     * 
     * @param rawData
     *            The data to be encyrpted.
     * @return The raw, encrypted bytes.  
     */
    public byte[] encrypt(byte[] rawData) {

        if (rawAESKey == null || rawAESIV == null) {
            throw new RuntimeException("No AES key or initialization vector (IV) has been set up.");
        }
        
        try {
            /* 
             * We will use AES in cipher block chaining mode.  This requires an
             * initialization vector ("IV").  
             */
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", ConfigureSpongyCastle.SECURITY_PROVIDER_SPONGY_CASTLE);
            SecretKey newKey = new SecretKeySpec(rawAESKey, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(rawAESIV);
            cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
            byte[] ciphered = cipher.doFinal(rawData);
            
            return ciphered;
            
        } catch (InvalidKeyException ike) {
            throw new RuntimeException("Unable to encrypt data due to bad key: " +
                    ike.getLocalizedMessage());
            
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("Unable to encrypt data because AES is apparently not a supported algorithm: " +
                    nsae.getLocalizedMessage());
            
        } catch (NoSuchPaddingException nspe) {
            throw new RuntimeException("Unable to encrypt data because of unsupported padding: " +
                    nspe.getLocalizedMessage());
            
        } catch (IllegalBlockSizeException ibse) {
            throw new RuntimeException("Unable to encrypt data because of a block size issue: " +
                    ibse.getLocalizedMessage());
            
        } catch (BadPaddingException bpe) {
            throw new RuntimeException("Unable to encrypt data because the padding is bad: " +
                    bpe.getLocalizedMessage());
            
        } catch (InvalidAlgorithmParameterException iape) {
            throw new RuntimeException("Unable to encrypt data because of an invalid parameter: " +
                    iape.getLocalizedMessage());
            
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException("Unable to encrypt data because service provider not found: " +
                    nspe.getLocalizedMessage());            

        }
    
    }

    
    /**
     * @return The raw AES initialization vector ("IV"), only useful as a byte array.  It is in
     * raw byte, binary form (NOT the Base64 string used for transmission).  
     * 
     * Note that this is the *actual* IV data, not a copy and not a clone of it.
     */
    public byte[] getRawAESIV() {
        return rawAESIV;
    }

    /**
     * @return The raw AES key bytes, in binary form (NOT the Base64 string used for
     * transmission).
     * 
     * Note that this is the *actual* AES key data, not a copy and not a clone of it.
     */
    public byte[] getRawAESKey() {
        return rawAESKey;
    }
    
}
