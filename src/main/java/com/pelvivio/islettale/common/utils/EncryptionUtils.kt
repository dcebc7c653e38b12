/*
 * Turns a plain request body into an encrypted, signed envelope. encrypt picks a PEM public key,
 * taking the argument first, then the value stored by init, then the built-in default. It makes a
 * fresh 256-bit AES key and wraps it with RSA-OAEP. It seals the Gson JSON of the body with
 * AES-GCM and signs the path, wrapped key, IV, ciphertext, timestamp and nonce with HMAC-SHA256
 * under that same AES key. The raw AES key is returned next to the envelope map.
 */
package com.pelvivio.islettale.common.utils

import android.util.Base64
import com.google.gson.Gson
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

/**
 * Request encryption: RSA-OAEP encrypt AES key, AES-256-GCM encrypt body, HMAC-SHA256 sign.
 */
object EncryptionUtils {

    private val gson = Gson()
    /**
     * Set by init and read by every later encrypt call that passes no key, so it is shared by all
     * callers of this object.
     */
    private var cachedPublicKeyPem: String? = null

    private const val DEBUG_PUBLIC_KEY_PEM = """
        -----BEGIN PUBLIC KEY-----
        MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqYEC4WsbbVn2/VdVxU9z
        LyzXV0Oa0mSbw3GkC+Voj3qctK7x8FwYbaC7bzyhBhPldb/Oi3ZuLUowwv89dYIE
        Ab2HWNb5kNfIDTcHD9PIE2IFoClS93brA/+fXYphQsawhROaZvsDu9RdiGCkMbnX
        sO4ZkLxvooQpmn5b3fJAqBmb9Nf5sFZWAVCwft+3bNCm2TGJzUrBeGzzyWAkzIEg
        7xFy71mUxphGQ+8ecy0wRoM8ZC+r0XvIwgwS3Ft1RNWoBQwpkscezUZwk3/FArK2
        f8hxTvOo1YNyPKRoRx45x3oaomBzS6B72/3eBJ8CJnmnM+5wRZMnaS8hRmR2vWwf
        0QIDAQAB
        -----END PUBLIC KEY-----
    """

    private const val RELEASE_PUBLIC_KEY_PEM = """
        -----BEGIN PUBLIC KEY-----
        MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKmUgsljF+SPOJjQ/1f6Hi1rPs
        2to66XSKa7rm0gxkRKZoxhZlRaIw99Wz8vSio9HOoEMZ+44YzKg+ZV7JrskSXEac
        iGvNNcjWDR0VXq2FQgR+ckBcLn8GQk9qTuf1NtzfV4ujUYyC6vptaaiCI7rAXieD
        pKwwNTHsrEUHbwkqhwIDAQAB
        -----END PUBLIC KEY-----
    """

    /**
     * Last fallback when neither an argument nor init supplied a key; it resolves to the release
     * PEM.
     */
    private val DEFAULT_PUBLIC_KEY_PEM: String
        get() = RELEASE_PUBLIC_KEY_PEM
    /**
     * Tag size in bits, so the cipher appends a 16-byte tag after the encrypted bytes.
     */
    private const val GCM_TAG_LENGTH = 128
    /**
     * IV length in bytes; 12 is the standard GCM nonce size.
     */
    private const val GCM_IV_LENGTH = 12

    /**
     * aesKey holds the 32 raw key bytes; requestBody holds Base64 and hex strings plus the Long
     * timestamp.
     */
    data class EncryptResult(
        val aesKey: ByteArray,
        val requestBody: Map<String, Any>
    )


    fun init( publicKeyPem: String) {
        cachedPublicKeyPem = publicKeyPem
    }
   fun  encrypt(
        requestPath: String,
        plainBody: Map<String, Any>,
        publicKeyPem: String? = null,
        rsaMgf1Digest: String = "sha1"
    ): EncryptResult {
        val effectivePublicKey = publicKeyPem ?: cachedPublicKeyPem ?: DEFAULT_PUBLIC_KEY_PEM

        val publicKey = loadPublicKey(effectivePublicKey)
        val aesKeyGen = KeyGenerator.getInstance("AES")
        aesKeyGen.init(256)
        val aesKey = aesKeyGen.generateKey()
        val aesKeyBytes = aesKey.encoded

        // Only the RSA-wrapped form of the key goes into the body, while the same raw bytes also
        // key GCM and the HMAC.
        val encryptedKeyB64 = rsaEncrypt(publicKey, aesKeyBytes, rsaMgf1Digest)
        val plainJson = gson.toJson(plainBody)
        val gcm = aesGcmEncrypt(plainJson, aesKeyBytes)
        val timestamp = System.currentTimeMillis()
        // 16 random bytes become 32 hex characters.
        val nonce = generateNonce(16)
        val signPayload = buildRequestSignPayload(
            requestPath,
            encryptedKeyB64,
            gcm.iv,
            gcm.ciphertext,
            timestamp,
            nonce
        )
        val sign = hmacSha256Hex(signPayload, aesKeyBytes)
        // linkedMapOf keeps insertion order, so the serialized JSON and the log list the fields in
        // this order.
        val map: Map<String, Any> = linkedMapOf(
            "encryptedKey" to encryptedKeyB64,
            "iv" to gcm.iv,
            "ciphertext" to gcm.ciphertext,
            "timestamp" to timestamp,
            "nonce" to nonce,
            "sign" to sign
        )

        LogUtil.d("EncryptionUtils", "requestBody = ${gson.toJson(map)}, path = $requestPath")

        return EncryptResult(aesKeyBytes, map)
    }

    private fun loadPublicKey(publicKeyPem: String): PublicKey {
        // Strips the PEM armor and all whitespace, including the indentation of the raw string
        // literal, before Base64-decoding the X.509 key bytes.
        val cleaned = publicKeyPem
            .replace("-----BEGIN PUBLIC KEY-----", "")
            .replace("-----END PUBLIC KEY-----", "")
            .replace("\\s".toRegex(), "")
        val decoded = Base64.decode(cleaned, Base64.DEFAULT)
        val spec = X509EncodedKeySpec(decoded)
        return KeyFactory.getInstance("RSA").generatePublic(spec)
    }

    private fun rsaEncrypt(publicKey: PublicKey, aesKey: ByteArray, mgf1Digest: String): String {
        // Any value other than "sha1" in any case, such as "sha256" or a typo, selects SHA-256 for
        // MGF1, while the OAEP hash is always SHA-256. The receiver must use the same pair.
        val mgf1Spec = if (mgf1Digest.equals("sha1", ignoreCase = true))
            MGF1ParameterSpec.SHA1 else MGF1ParameterSpec.SHA256
        val oaepSpec = OAEPParameterSpec("SHA-256", "MGF1", mgf1Spec, PSource.PSpecified.DEFAULT)
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepSpec)
        return Base64.encodeToString(cipher.doFinal(aesKey), Base64.NO_WRAP)
    }

    private data class AesGcmResult(val iv: String, val ciphertext: String)

    private fun aesGcmEncrypt(plainJson: String, aesKey: ByteArray): AesGcmResult {
        /**
         * A fresh random IV per call, since GCM must never reuse an IV with the same key.
         */
        val iv = ByteArray(GCM_IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val keySpec = SecretKeySpec(aesKey, "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, GCMParameterSpec(GCM_TAG_LENGTH, iv))
        /**
         * The output is the encrypted JSON followed by the 16-byte tag, and both are carried in
         * the ciphertext field.
         */
        val encrypted = cipher.doFinal(plainJson.toByteArray(Charsets.UTF_8))
        return AesGcmResult(
            iv = Base64.encodeToString(iv, Base64.NO_WRAP),
            ciphertext = Base64.encodeToString(encrypted, Base64.NO_WRAP)
        )
    }

    private fun hmacSha256Hex(content: String, key: ByteArray): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        // Each byte becomes two lowercase hex digits, so the 32-byte MAC yields 64 characters.
        return mac.doFinal(content.toByteArray(Charsets.UTF_8)).joinToString("") { b -> "%02x".format(b) }
    }


    private fun buildRequestSignPayload(
        requestPath: String,
        encryptedKey: String,
        iv: String,
        ciphertext: String,
        timestamp: Long,
        nonce: String
    ): String {
        // The fields are joined in a fixed order with no escaping, so a verifier must rebuild
        // exactly this string from the Base64 values as sent.
        return "path=$requestPath&encryptedKey=$encryptedKey&iv=$iv&ciphertext=$ciphertext&timestamp=$timestamp&nonce=$nonce"
    }

    private fun generateNonce(length: Int): String {
        val bytes = ByteArray(length)
        SecureRandom().nextBytes(bytes)
        // %02x renders a negative byte as its unsigned value, so -1 becomes "ff" and every byte
        // gives exactly two characters.
        return bytes.joinToString("") { b -> "%02x".format(b) }
    }
}
