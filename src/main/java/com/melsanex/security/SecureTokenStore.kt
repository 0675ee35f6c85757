package com.melsanex.security

import com.melsanex.api.core.AccessTokenObserver
import com.melsanex.logging.EpocLogger
import java.security.InvalidKeyException
import javax.crypto.Cipher

/**
 *
 *
 * Manages secure storage of the user tokens.
 *
 *
 */
class SecureTokenStore
/**
 *
 *
 * Object constructor that specifies the cryptographic functionality used by the object.
 *
 * @param storage PreferenceStorage that holds the wrapped key and the encrypted token.
 * @param keyStoreWrapper KeyStoreWrapper to use when accessing the Android KeyStore.
 * @param cipherForWrapping Cipher transform that can wrap and unwrap keys.
 * @param cipherForEncryption Cipher transform that can encrypt and decrypt [String] objects.
 */
(private val storage: PreferenceStorage, private val keyStoreWrapper: KeyStoreWrapper, private val cipherForWrapping: CipherTransform, private val cipherForEncryption: CipherTransform) : AccessTokenObserver {

    /// AccessTokenObserver methods

    /**
     *
     *
     * Receive notifications when the user access token changes.
     *
     * @param token New access token.
     */
    override fun onTokenChanged(token: String) {
        // Each call makes a fresh AES key and key pair under the same alias, so the scheme and
        // baton written here belong together.
        try {
            val key = keyStoreWrapper.createAesKey()
            val pair = keyStoreWrapper.createKeyPair(masterKeyAlias)
            val wrapped = pair.public?.let { cipherForWrapping.wrap(key, it) }

            // With no public key the old scheme stays, while the baton below is still replaced.
            if (wrapped != null) {
                storage.setScheme(wrapped)
            }

            val encrypted = cipherForEncryption.encrypt(token, key)

            storage.setBaton(encrypted)
        } catch (ex: Exception) {
            // Failures are logged and dropped, so a scheme from this call may sit beside an older
            // baton.
            EpocLogger.error(ex)
        }
    }

    /**
     *
     *
     * Returns the current user access token.
     *
     *
     * @return User access token.
     */
    override val accessToken: String
        get() {
            try {
                val pair = keyStoreWrapper.getKeyPair(SecureTokenStore.masterKeyAlias)

                val scheme = storage.getScheme()

                val key = cipherForWrapping.unwrap(scheme, keyAlgorithm, Cipher.SECRET_KEY, pair?.private)

                val baton = storage.getBaton()

                return cipherForEncryption.decrypt(baton, key)

            } catch (ex: InvalidKeyException) {
                EpocLogger.debug("Likely first time app started : " + ex.localizedMessage)
            } catch (ex: Exception) {
                EpocLogger.error(ex)
            }

            // Every failure returns an empty string, so callers cannot tell a missing token from
            // an unreadable one.
            return ""
        }

    companion object {

        private var masterKeyAlias = "MASTER_KEY"

        private var keyAlgorithm = "AES"
    }
}
