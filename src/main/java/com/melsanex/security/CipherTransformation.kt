package com.melsanex.security

import android.util.Base64
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

/**
 * A [CipherTransform] over one JCE transformation (such as "RSA/ECB/PKCS1Padding" for wrapping keys or
 * "AES/CBC/PKCS5Padding" for strings). Results are Base64 text; an encrypted string carries its IV in front of the
 * cipher text (one length byte, then the IV), since [decrypt] is given no IV.
 */
class CipherTransformation(private val transformation: String) : CipherTransform {

    override fun wrap(keyToBeWrapped: Key, keyToWrapWith: Key?): String {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.WRAP_MODE, keyToWrapWith)
        return Base64.encodeToString(cipher.wrap(keyToBeWrapped), Base64.NO_WRAP)
    }

    override fun unwrap(wrappedKeyData: String, algorithm: String, wrappedKeyType: Int, keyToUnWrapWith: Key?): Key {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.UNWRAP_MODE, keyToUnWrapWith)
        return cipher.unwrap(Base64.decode(wrappedKeyData, Base64.NO_WRAP), algorithm, wrappedKeyType)
    }

    override fun encrypt(data: String, key: Key?): String {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val iv = cipher.iv ?: ByteArray(0)
        val sealed = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(byteArrayOf(iv.size.toByte()) + iv + sealed, Base64.NO_WRAP)
    }

    override fun decrypt(data: String, key: Key?): String {
        val bytes = Base64.decode(data, Base64.NO_WRAP)
        val ivLength = bytes[0].toInt()
        val cipher = Cipher.getInstance(transformation)
        if (ivLength > 0) {
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 1, ivLength))
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key)
        }
        return String(cipher.doFinal(bytes, 1 + ivLength, bytes.size - 1 - ivLength), Charsets.UTF_8)
    }
}
