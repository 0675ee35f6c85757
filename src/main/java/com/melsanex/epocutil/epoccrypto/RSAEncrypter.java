package com.melsanex.epocutil.epoccrypto;

import android.content.Context;

import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.epocutil.EPOCUtil;
import com.melsanex.epocutil.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.spongycastle.util.io.pem.PemReader;

/**
 * Encrypts data using a given RSA public key, using the Spongy Castle Android-compatible
 * version of the Bouncy Castle Java cryptography algorithm suite.
 *
 */
public class RSAEncrypter {

    /**
     * The publicKey to use to encrypt content.  This should be the PEM
     * formatted .PUB file contents, and not the .CER or whatever else.
     */    
    public static final int MELSANEX_PUBLIC_KEY_PEM_RESOURCE_ID = R.raw.melsanex_mobile_dev_public_key;
    
    
    private PublicKey publicKey = null;
    
    /**
     * Makes a new RSA encrypter from the public key we use to encrypt certain
     * sensitive information.
     * 
     */
    public RSAEncrypter() {
        ConfigureSpongyCastle.addSpongyCastleProviderIfNecessary();
        setPublicKeyWithPEM(MELSANEX_PUBLIC_KEY_PEM_RESOURCE_ID);
    }
    
    /**
     * Encrypts the given data using the public key set for this encrytper.
     * If no key has been assigned (for example, because setPublicKeyWithPEM failed
     * to set it), then this will throw.
     * 
     * @param rawData The data to be encyrpted.
     * @return The raw, encrypted bytes.  
     */
    public byte[] encrypt(byte[] rawData) {
    
        if (publicKey == null) {
            throw new RuntimeException("No key has been selected, or it is null:  not able to encrypt wihtout a key.");
        }
        
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", ConfigureSpongyCastle.SECURITY_PROVIDER_SPONGY_CASTLE);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] ciphered = cipher.doFinal(rawData);
            return ciphered;
            
        } catch (InvalidKeyException ike) {
            throw new RuntimeException("Unable to encrypt data due to bad key: " +
                    ike.getLocalizedMessage());
            
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("Unable to encrypt data because RSA is not a supported algorithm: " +
                    nsae.getLocalizedMessage());
            
        } catch (NoSuchPaddingException nspe) {
            throw new RuntimeException("Unable to encrypt data because of unsupported padding: " +
                    nspe.getLocalizedMessage());
            
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException("Unable to encrypt data because security provider is not supported: " +
                    nspe.getLocalizedMessage());            

        } catch (IllegalBlockSizeException ibse) {
            throw new RuntimeException("Unable to encrypt data because of a block size issue: " +
                    ibse.getLocalizedMessage());
            
        } catch (BadPaddingException bpe) {
            throw new RuntimeException("Unable to encrypt data because the padding is bad: " +
                    bpe.getLocalizedMessage());
            
        }

    }

    
    /**
     * Loads in a key as a PEM-formatted public key file.
     * 
     * Once loaded, this new key will be used to encrypt content.  This is
     * also called by the default constructor with the default public key stored in the
     * Android app's resources.
     * 
     * On a failure, the current key remains unchanged and no exception is thrown.
     * If no key has yet been loaded, encrypt() will throw.
     * 
     * @param publicKeyResourceId The resource ID to use to find the PEM-encoded public 
     *      key.  This will typically be in /res/raw, and will have a R.raw. prefix.
     */
    public void setPublicKeyWithPEM(int publicKeyResourceId) {
        
        Context context = EPOCUtil.getContext();
        if (context == null) {
            EPOCLogger.w("Must set EPOCUtil Context");
        } else {
        
            InputStreamReader isr = new InputStreamReader(context.getApplicationContext().getResources().openRawResource(publicKeyResourceId));
    		PemReader pr = new PemReader(isr);
    		try {
                
                byte[] keyAsBytes = pr.readPemObject().getContent();
                KeySpec publicKeySpec = new X509EncodedKeySpec(keyAsBytes);
                KeyFactory kf;
                kf = KeyFactory.getInstance("RSA", ConfigureSpongyCastle.SECURITY_PROVIDER_SPONGY_CASTLE);
                publicKey = kf.generatePublic(publicKeySpec);
                
    		} catch (IOException ioe) {
    		    EPOCLogger.w("Unable to load the Melsanex public key PEM: " + ioe.getLocalizedMessage());
    			ioe.printStackTrace();
    		} catch (NoSuchAlgorithmException nsae) {
                EPOCLogger.w("Unable to load the Melsanex public key PEM: : " + nsae.getLocalizedMessage());
    			nsae.printStackTrace();
    		} catch (NoSuchProviderException nspe) {
                EPOCLogger.w("Unable to load the Melsanex public key PEM: : " + nspe.getLocalizedMessage());
    			nspe.printStackTrace();
    		} catch (InvalidKeySpecException ikse) {
                EPOCLogger.w("Unable to load the Melsanex public key PEM: : " + ikse.getLocalizedMessage());
    			ikse.printStackTrace();
    		} finally {
    		    try {
    		        pr.close();
    		    } catch (IOException ioe) {
    		        // do nothing
    		    }        		    
    		}
        }
    }

    
}
