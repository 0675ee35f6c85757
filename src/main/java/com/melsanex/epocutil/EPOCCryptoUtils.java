package com.melsanex.epocutil;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EPOCCryptoUtils {
    private static final String DIGEST_ALGO = "MD5";

    public static String digest(final byte[][] objects) {
        String hashedObjects = "";

        try {
            // Getting the desired algorithm(Always use digest algo).
            MessageDigest dig = MessageDigest.getInstance(DIGEST_ALGO);

            // Adding each object as bytes array to the message
            for (final byte[] object : objects)
                dig.update(object);

            // Digesting and converting to a hex string
            hashedObjects = byteArrayToHexString(dig.digest());
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // returning it
        return hashedObjects;
    }

    /*
     * Compute the password using the following actions: 1. Append the hashed
     * password bytes to the user name. 2. Append the nonce to the result of #1.
     * 3. Compute a digest using MD5 4. Output should be 32 characters in hex
     */
    public static String computePassword(final String username,
            final String nspwHashed, final String nonce) {

        String computedPassword = digest(new byte[][] { username.getBytes(),
                EPOCCryptoUtils.hexStringToByteArray(nspwHashed),
                EPOCCryptoUtils.hexStringToByteArray(nonce) });

        // returning it
        return computedPassword;
    }

    public static String computeOneValue(final String value) {
        return digest(new byte[][] { value.getBytes() });
    }

    private static String byteArrayToHexString(final byte[] b) {
        if(b == null)
            return "";
        final StringBuffer result = new StringBuffer();

        for (int i = 0; i < b.length; i++) {
            final String hex = Integer.toHexString(0xFF & b[i]);
            if (hex.length() < 2)
                result.append('0');
            result.append(hex);
        }
        return result.toString();
    }

    private static byte[] hexStringToByteArray(final String s) {
        if(s == null)
            return null;
        StringBuffer buffer = new StringBuffer();
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        for (int i = 0; i < s.length(); i++) {
            buffer.append(s.charAt(i));
            if (buffer.length() > 1) {
                baos.write(Integer.parseInt(buffer.toString(), 16));
                buffer = new StringBuffer();
            }
        }
        return baos.toByteArray();
    }
}
