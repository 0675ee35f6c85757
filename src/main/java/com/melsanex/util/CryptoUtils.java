/*
 * Computes an MD5 digest, as lowercase hex, over a username plus a hex-encoded password and nonce.
 * The hex inputs are decoded to bytes, fed in order to one MessageDigest, and the result is
 * re-encoded as hex.
 */
package com.melsanex.util;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {
	
    private static final String DIGEST_ALGO = "MD5";
    
	/**
	 * Order of arrays matters; if MD5 is unavailable the stack trace is printed and an empty
	 * string is returned.
	 */
	public static String digest(byte[][] bytes) {
		String computedDigest;
		try {
			MessageDigest dig = MessageDigest.getInstance(DIGEST_ALGO);
			for ( byte[] b : bytes )
				dig.update(b);
			computedDigest = byteArrayToHexString(dig.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			computedDigest = "";
		}

        return computedDigest;
	}

	/**
	 * Username bytes use the platform default charset, while password and nonce must be hex text.
	 */
	public static String computePassword(String username, String password, String nonce) {
		String computedDigest = digest(new byte[][]{
				username.getBytes(),
				CryptoUtils.hexStringToByteArray(password),
				CryptoUtils.hexStringToByteArray(nonce)
		});

        return computedDigest;
	}
	
	private static String byteArrayToHexString(byte[] nonce) {
		String nonceAsHexString;
		if ( nonce == null )
			nonceAsHexString = "";
		else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < nonce.length; i++) {
				// Masking yields 0..255 and single digits are padded, so byte -1 gives "ff" and 10
				// gives "0a".
				String hexString = Integer.toHexString(0xFF & nonce[i]);
				if ( hexString.length() < 2 )
					sb.append('0');
				sb.append(hexString);
			}
			nonceAsHexString = sb.toString();
		}
		return nonceAsHexString;
	}
	
	// Parses each pair of hex digits into one byte; a trailing odd digit is ignored.
	private static byte[] hexStringToByteArray(String nonce) {
		byte[] nonceAsBytes;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if ( nonce == null )
			nonceAsBytes = null;
		else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < nonce.length(); i++) {
				sb.append(nonce.charAt(i));
				if ( sb.length() > 1 ) {
					// A pair that is not valid hex throws NumberFormatException.
					baos.write(Integer.parseInt(sb.toString(), 16));
					sb = new StringBuffer();
				}
			}
			nonceAsBytes = baos.toByteArray();
		}
		return nonceAsBytes;
	}
	
}
