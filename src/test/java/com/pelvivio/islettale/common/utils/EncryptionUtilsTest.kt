/*
 * Checks the request envelope built by EncryptionUtils and the way DecryptUtils reads answers.
 * Before each test a fresh 2048-bit RSA pair is made and its public half is handed to
 * EncryptionUtils.init as PEM. The first test undoes each layer by hand: the RSA-OAEP-wrapped AES
 * key, the AES-GCM ciphertext of the JSON body, and the HMAC-SHA256 sign. The second test seals an
 * answer under a request's AES key and checks three cases of getRealBody: it opens that answer,
 * passes plain JSON through, and throws under another request's key.
 */
package com.pelvivio.islettale.common.utils

import android.app.Application
import android.util.Base64
import com.google.gson.Gson
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.spec.MGF1ParameterSpec
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The request encryption under a key pair of the test's own, and the decryption of an answer
 * under the request's AES key.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EncryptionUtilsTest {

    private lateinit var keyPair: KeyPair

    @Before
    fun setUp() {
        keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so the footer
        // starts on its own line.
        val pem = "-----BEGIN PUBLIC KEY-----\n" +
            Base64.encodeToString(keyPair.public.encoded, Base64.DEFAULT) +
            "-----END PUBLIC KEY-----"
        EncryptionUtils.init(pem)
    }

    @Test
    fun requestIsEncryptedSignedAndReadableWithThePrivateKey() {
        val result = EncryptionUtils.encrypt("/api/login/new/login", mapOf("phone" to "13800000000"))
        val body = result.requestBody

        val rsa = Cipher.getInstance("RSA/ECB/OAEPPadding")
        // Decryption works only with the same OAEP parameters the encrypting side used: SHA-256 as
        // the main digest but SHA-1 inside MGF1. The bare "OAEPPadding" name would default both to
        // SHA-1.
        rsa.init(
            Cipher.DECRYPT_MODE, keyPair.private,
            OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)
        )
        val aesKey = rsa.doFinal(Base64.decode(body["encryptedKey"] as String, Base64.NO_WRAP))
        assertArrayEquals(result.aesKey, aesKey)

        val aes = Cipher.getInstance("AES/GCM/NoPadding")
        // The GCM tag is 128 bits and doFinal checks it, so a wrong key or altered ciphertext
        // throws instead of returning bytes.
        aes.init(
            Cipher.DECRYPT_MODE, SecretKeySpec(aesKey, "AES"),
            GCMParameterSpec(128, Base64.decode(body["iv"] as String, Base64.NO_WRAP))
        )
        val plain = String(aes.doFinal(Base64.decode(body["ciphertext"] as String, Base64.NO_WRAP)))
        assertEquals("{\"phone\":\"13800000000\"}", plain)

        // The signed string joins path, encryptedKey, iv, ciphertext, timestamp and nonce in this
        // order, using the Base64 values as sent. Any change of order or encoding on either side
        // breaks the comparison.
        val payload = "path=/api/login/new/login&encryptedKey=${body["encryptedKey"]}&iv=${body["iv"]}" +
            "&ciphertext=${body["ciphertext"]}&timestamp=${body["timestamp"]}&nonce=${body["nonce"]}"
        // The HMAC key is the AES key itself, and the digest is written as lowercase hex, two
        // digits per byte.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(aesKey, "HmacSHA256")) }
        val sign = mac.doFinal(payload.toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(sign, body["sign"])
    }

    @Test
    fun encryptedAnswerIsDecryptedAndPlainAnswerPassesThrough() {
        val result = EncryptionUtils.encrypt("/api/system/openApp", mapOf("a" to "b"))
        val answer = "{\"code\":200,\"message\":\"ok\",\"data\":\"opened\"}"
        // The IV is bytes 0 to 11; 12 bytes is GCM's standard IV length.
        val iv = ByteArray(12) { it.toByte() }
        val aes = Cipher.getInstance("AES/GCM/NoPadding")
        aes.init(Cipher.ENCRYPT_MODE, SecretKeySpec(result.aesKey, "AES"), GCMParameterSpec(128, iv))
        val encrypted = Gson().toJson(
            mapOf(
                "iv" to Base64.encodeToString(iv, Base64.NO_WRAP),
                "ciphertext" to Base64.encodeToString(aes.doFinal(answer.toByteArray()), Base64.NO_WRAP)
            )
        )

        assertEquals(answer, DecryptUtils.getRealBody(encrypted, result, "/api/system/openApp"))
        assertEquals(answer, DecryptUtils.getRealBody(answer, result, "/api/system/openApp"))

        // An answer sealed under another request's key fails, so the interceptor passes it on raw.
        val other = EncryptionUtils.encrypt("/api/system/openApp", mapOf("a" to "b"))
        assertThrows(Exception::class.java) {
            DecryptUtils.getRealBody(encrypted, other, "/api/system/openApp")
        }
    }
}
