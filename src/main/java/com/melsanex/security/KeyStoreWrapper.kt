package com.melsanex.security

import android.content.Context
import android.security.KeyPairGeneratorSpec
import com.melsanex.logging.EpocLogger
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.util.Calendar
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.security.auth.x500.X500Principal

/**
 *
 *
 * This is the class manages access to the Android KeyStore to generate and retrieve keys.
 *
 */
class KeyStoreWrapper
/**
 *
 *
 * Constructor for the KeyStoreWrapper.
 *
 * @param context Context of the Android App
 * @param store Identifies the key store.
 */
(private val context: Context, private val store: String) {
    // Null when opening failed; getKeyPair then always returns null.
    private val keyStore: KeyStore?

    init {
        keyStore = openKeyStore()
    }

    /**
     *
     *
     * Gets the KeyStore associated with the store type, or the default type when no store is given.
     *
     * @return KeyStore object.
     */
    private fun openKeyStore(): KeyStore? {
        try {
            val keyStore: KeyStore = if (store.isNotEmpty()) {
                KeyStore.getInstance(store)
            } else {
                KeyStore.getInstance(KeyStore.getDefaultType())
            }

            // Required before any key or certificate lookup; a null parameter means no input
            // stream or password.
            keyStore.load(null)

            return keyStore
        } catch (ex: Exception) {
            EpocLogger.error(ex)
        }

        // Open errors are logged and give null, so construction never fails here.
        return null
    }

    /**
     *
     *
     * Initializes a key generator to create a KeyPair, using a key spec when a store is given
     * and a plain 2048 bit key size otherwise.
     *
     * @param generator KeyPairGenerator to initialize.
     * @param alias Name of the keypair in the key store.
     */
    private fun initGenerator(generator: KeyPairGenerator, alias: String) {
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        // The certificate is valid from now until twenty years from now.
        end.add(Calendar.YEAR, 20)
        val builder = KeyPairGeneratorSpec.Builder(this.context)
                .setAlias(alias)
                .setSerialNumber(BigInteger.ONE)
                .setSubject(X500Principal("CN=" + alias + " CA Certificate"))
                .setStartDate(start.time).setEndDate(end.time)

        // The spec, and with it the alias, is used only for a named store. On the 2048-bit path
        // the alias is ignored.
        if (store.isNotEmpty()) {
            generator.initialize(builder.build())
        } else {
            generator.initialize(2048)
        }
    }

    /**
     *
     *
     * Create a new key pair and place it into the key store.
     *
     * @param alias Name of the key pair.
     * @return KeyPair.
     */
    fun createKeyPair(alias: String): KeyPair {
        val generator = if (store.isNotEmpty()) {
            // A non-empty store name is also used as the provider name, so it must name both a key
            // store type and a provider.
            KeyPairGenerator.getInstance("RSA", store)
        } else {
            KeyPairGenerator.getInstance("RSA")
        }

        initGenerator(generator, alias)

        return generator.generateKeyPair()
    }

    /**
     *
     *
     * Generate an AES secret key.
     *
     * @return SecretKey.
     */
    fun createAesKey(): SecretKey {
        return KeyGenerator.getInstance("AES").generateKey()
    }

    /**
     *
     *
     * Return a pre-existing key pair based on the key alias, or null if there is none.
     *
     * @param alias Name of the key pair.
     * @return KeyPair.
     */
    fun getKeyPair(alias: String): KeyPair? {
        // The key is read with no password. The cast throws if the entry under alias is not a
        // private key.
        val privateKey = keyStore?.getKey(alias, null) as PrivateKey?
        val publicKey = keyStore?.getCertificate(alias)?.publicKey

        // Both halves must be present; a missing key or certificate gives null.
        return if (privateKey != null && publicKey != null) {
            KeyPair(publicKey, privateKey)
        } else null

    }
}
