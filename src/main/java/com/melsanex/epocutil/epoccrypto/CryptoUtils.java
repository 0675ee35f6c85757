/*
 * Builds a lowercase hex MD5 digest: computePassword turns the username into bytes, decodes the
 * hashed password and nonce from hex, and digests the three in that order. The result changes if
 * the order changes.
 */
package com.melsanex.epocutil.epoccrypto;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {

    private final static String DIGEST_ALGO = "MD5";

    /**
     * Feeds each chunk to one digest in array order, so the result is the MD5 of all the chunks
     * joined. If MD5 is unavailable, it prints the stack trace and returns an empty string.
     */
    public static String digest(byte[][] data) {
        String digestedString = "";
        try {
            MessageDigest dig = MessageDigest.getInstance(DIGEST_ALGO);
            for (byte[] chunk : data) {
                dig.update(chunk);
            }
            digestedString = byteArrayToHexString(dig.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digestedString;
    }

    public static String computePassword(String username, String
            hashedPassword, String nonce) {
        byte[][] dataInputStream = new byte[3][];
        // getBytes() uses the platform default charset, so non-ASCII usernames may digest
        // differently on different devices.
        dataInputStream[0] = username.getBytes();
        dataInputStream[1] = hexStringToByteArray(hashedPassword);
        dataInputStream[2] = hexStringToByteArray(nonce);
        String finalPassword = digest(dataInputStream);
        return finalPassword;
    }

    private static String byteArrayToHexString(byte[] nonce) {
        if (nonce == null) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < nonce.length; i++) {
                // Masking with 0xff makes a negative byte positive, e.g. (byte)-1 gives 255, then
                // "ff".
                String hexByte = Integer.toHexString(0xff & nonce[i]);
                // Pads single-digit values, e.g. byte 10 gives "a", then "0a", so each byte is
                // always two characters.
                if (hexByte.length() < 2) {
                    sb.append('0');
                }
                sb.append(hexByte);

            }
            return sb.toString();

        }
    }

    private static byte[] hexStringToByteArray(String nonce) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        if (nonce == null) {
            return null;
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < nonce.length(); i++) {
                sb.append(nonce.charAt(i));
                // Emits one byte per pair of characters, e.g. "0aFF" gives 10, 255. A trailing odd
                // character is dropped, and non-hex pairs throw NumberFormatException.
                if (sb.length() > 1) {
                    out.write(Integer.parseInt(sb.toString(), 16));
                    sb = new StringBuffer();

                }

            }
            return out.toByteArray();

        }
    }



}
