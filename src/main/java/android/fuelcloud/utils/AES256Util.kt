package android.fuelcloud.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-256 (CBC, PKCS5 padding) with the app's key and IV, as Base64 text: the LCR register passwords the
 * server sends and the keys of locally restricted PIN logins.
 */
object AES256Util {
    private fun cipher(mode: Int): Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(mode, SecretKeySpec(KEY_ENCRYPT_256.toByteArray(), "AES"), IvParameterSpec(KEY_IV_256.toByteArray()))
    }

    fun encrypts(text: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray()), Base64.NO_WRAP)

    /** Text that is not such a value decrypts to "". */
    fun decrypt(text: String): String = try {
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)))
    } catch (e: Exception) {
        ""
    }
}
