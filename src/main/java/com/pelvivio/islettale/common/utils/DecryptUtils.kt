package com.pelvivio.islettale.common.utils

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Response decryption: the server answers an encrypted request under the same AES-256-GCM key,
 * as {"iv": ..., "ciphertext": ...} in Base64, the tag appended to the ciphertext.
 */
object DecryptUtils {

    private const val GCM_TAG_LENGTH = 128

    /**
     * The plain JSON of an encrypted answer. A body without iv and ciphertext is not encrypted and
     * is returned as it is.
     */
    fun getRealBody(body: String, encryptResult: EncryptionUtils.EncryptResult, path: String): String {
        val json = JsonParser.parseString(body)
        if (!json.isJsonObject || !json.asJsonObject.isEncrypted()) {
            return body
        }
        val encrypted = json.asJsonObject
        val iv = Base64.decode(encrypted.get("iv").asString, Base64.NO_WRAP)
        val ciphertext = Base64.decode(encrypted.get("ciphertext").asString, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(encryptResult.aesKey, "AES"),
            GCMParameterSpec(GCM_TAG_LENGTH, iv)
        )
        val plain = String(cipher.doFinal(ciphertext), Charsets.UTF_8)
        LogUtil.d("DecryptUtils", "responseBody decrypted, length = ${plain.length}, path = $path")
        return plain
    }

    private fun JsonObject.isEncrypted(): Boolean = has("iv") && has("ciphertext")
}
