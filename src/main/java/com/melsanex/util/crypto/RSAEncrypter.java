/*
 * Loads an RSA public key from a PEM raw resource at construction and encrypts small byte arrays
 * with RSA/ECB/PKCS1Padding under Spongy Castle. In this code it wraps the AES key of the crash
 * report. Key-loading failures are only logged and leave the key null. The failure therefore shows
 * up later, when encrypt throws.
 */
package com.melsanex.util.crypto;

import com.melsanex.Epoc;
import com.melsanex.R;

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

public class RSAEncrypter {

    public static final int MELSANEX_PUBLIC_KEY_PEM_RESOURCE_ID = R.raw.melsanex_mobile_dev_public_key;

    /**
     * Stays null until setPublicKeyWithPEM succeeds.
     */
    private PublicKey publicKey = null;

    public RSAEncrypter() {
        // The provider is registered first because the key factory and the cipher are both looked
        // up by the "SC" name.
        ConfigureSpongyCastle.addSpongyCastleProviderIfNecessary();

        // Uses the resource that contains the development public key
        setPublicKeyWithPEM(MELSANEX_PUBLIC_KEY_PEM_RESOURCE_ID);
    }

    /**
     * PKCS#1 v1.5 padding limits the input to the modulus length minus 11 bytes; with a 2048-bit
     * key that is 245 bytes, so a 32-byte AES key fits. Longer input ends in the block-size
     * RuntimeException.
     */
    public byte[] encrypt(byte[] data) {
        if (this.publicKey == null) {
            throw new RuntimeException("No key has been selected, or it is null:  not able to encrypt wihtout a key.");
        }

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", ConfigureSpongyCastle.SECURITY_PROVIDER_SPONGY_CASTLE);
            cipher.init(Cipher.ENCRYPT_MODE, this.publicKey);
            byte[] encrypted = cipher.doFinal(data);
            return encrypted;
        } catch (InvalidKeyException ike) {
            throw new RuntimeException("Unable to encrypt data due to bad key: " + ike.getLocalizedMessage());
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("Unable to encrypt data because RSA is not a supported algorithm: "
                    + nsae.getLocalizedMessage());
        } catch (NoSuchPaddingException nspe) {
            throw new RuntimeException("Unable to encrypt data because of unsupported padding: " + nspe.getLocalizedMessage());
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException("Unable to encrypt data because security provider is not supported: "
                    + nspe.getLocalizedMessage());
        } catch (IllegalBlockSizeException ibse) {
            throw new RuntimeException("Unable to encrypt data because of a block size issue: " + ibse.getLocalizedMessage());
        } catch (BadPaddingException bpe) {
            throw new RuntimeException("Unable to encrypt data because the padding is bad: " + bpe.getLocalizedMessage());
        }

    }

    /**
     * The field is assigned only after the key parses, so a failed reload keeps any earlier key.
     */
    public void setPublicKeyWithPEM(int pemId) {

        // Needs the application context to be available; an unknown resource id makes
        // openRawResource throw.
        InputStreamReader isr = new InputStreamReader(Epoc.getAppContext().getResources().openRawResource(pemId));
        PemReader pr = new PemReader(isr);
        try {
            // Only the first PEM block is read; its DER content must be a SubjectPublicKeyInfo
            // structure, as found in a "BEGIN PUBLIC KEY" block, for X509EncodedKeySpec to accept
            // it.
            byte[] keyBytes = pr.readPemObject().getContent();
            KeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory kf = KeyFactory.getInstance("RSA", ConfigureSpongyCastle.SECURITY_PROVIDER_SPONGY_CASTLE);
            this.publicKey = kf.generatePublic(keySpec);
        } catch (IOException ioe) {
            Epoc.log.w("Unable to load the Melsanex public key PEM: " + ioe.getLocalizedMessage());
            ioe.printStackTrace();
        } catch (NoSuchAlgorithmException nsae) {
            Epoc.log.w("Unable to load the Melsanex public key PEM: : " + nsae.getLocalizedMessage());
            nsae.printStackTrace();
        } catch (NoSuchProviderException nspe) {
            Epoc.log.w("Unable to load the Melsanex public key PEM: : " + nspe.getLocalizedMessage());
            nspe.printStackTrace();
        } catch (InvalidKeySpecException ikse) {
            Epoc.log.w("Unable to load the Melsanex public key PEM: : " + ikse.getLocalizedMessage());
            ikse.printStackTrace();
        } finally {
            try {
                // Closing the PemReader also closes the wrapped resource stream; a failure to
                // close is ignored.
                pr.close();
            } catch (IOException e) {
            }
        }

    }

}
