/*
 * Builds lowercase hex MD5 digests over several byte arrays, and derives a password digest from a
 * user name plus hex-encoded password and nonce. The two private helpers convert between bytes and
 * hex text.
 */
package com.melsanex.util.crypto;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {

    private static final String DIGEST_ALGO = "MD5";

    /**
     * Feeding the arrays in order gives the digest of their concatenation; an empty outer array
     * gives the digest of no input.
     */
    public static String digest(byte[][] data) {
        String s;
        try {
            MessageDigest dig = MessageDigest.getInstance(DIGEST_ALGO);
            for (byte[] d : data) {
                dig.update(d);
            }
            s = byteArrayToHexString(dig.digest());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A missing digest algorithm yields an empty string rather than an exception.
            s = "";
        }
        return s;
    }

    public static String computePassword(String user, String pass, String storedNonce) {
        String computedDigest = CryptoUtils.digest(new byte[][] { user.getBytes(), hexStringToByteArray(pass),
                hexStringToByteArray(storedNonce) });
        return computedDigest;
    }

    private static String byteArrayToHexString(byte[] nonce) {

        if (nonce == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < nonce.length; i++) {
            // Masking with 0xff turns negative bytes into 0 to 255, so -1 gives "ff" and 10 gives
            // "a", which is padded to "0a".
            String hexString = Integer.toHexString((nonce[i] & 0xff));
            if (hexString.length() < 2)
                sb.append('0');
            sb.append(hexString);
        }

        return sb.toString();

    }

    private static byte[] hexStringToByteArray(String nonce) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (nonce == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        char ch = ' ';

        // Each pair of hex digits becomes one byte.
        for (int i = 0; i < nonce.length(); i++) {
            ch = nonce.charAt(i);
            sb.append(ch);
            // Every two characters become one byte, so "0aff" gives {0x0a, 0xff}; a trailing odd
            // digit is dropped, and a non-hex character throws NumberFormatException.
            if (sb.length() > 1) {
                baos.write(Integer.parseInt(sb.toString(), 16));
                sb = new StringBuffer();
            }
        }
        return baos.toByteArray();
    }

}
