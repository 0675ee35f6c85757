package com.melsanex.security

import java.security.Key

/**
 * One cipher transformation, used either to wrap and unwrap keys or to encrypt and decrypt
 * strings. Results are strings so that they can be kept in preferences.
 */
interface CipherTransform {

    fun wrap(keyToBeWrapped: Key, keyToWrapWith: Key?): String

    fun unwrap(wrappedKeyData: String, algorithm: String, wrappedKeyType: Int, keyToUnWrapWith: Key?): Key

    fun encrypt(data: String, key: Key?): String

    fun decrypt(data: String, key: Key?): String
}
