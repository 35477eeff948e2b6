/*
 * Computes an uppercase hex SHA-1 digest of the app's signing certificate, or an empty string when
 * it cannot.
 */
package android.fuelcloud.com.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

fun getAppSignature(context: Context): String {
    var sha = ""
    // API 33 and above need the PackageInfoFlags overload; older versions take the int flag.
    val sig = if (Build.VERSION.SDK_INT >= 33) context.packageManager.getPackageInfo(
        context.packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong())
    ).signingInfo else context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo

    val signers = sig?.apkContentsSigners
    if (signers != null) {
        // sha is overwritten on each pass, so the hash of the last signer is returned, and "" when
        // there are no signers.
        for (signature in signers) {
            val cert: ByteArray = signature.toByteArray()
            sha = getSHA1(cert)
        }
    }
    return sha
}

fun getSHA1(bytes: ByteArray): String {
    try {
        val instance: MessageDigest = MessageDigest.getInstance("SHA1")
        instance.update(bytes)
        val digest = instance.digest()
        return if (digest != null) bytesToHex(digest) else ""
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
}

fun bytesToHex(bytes: ByteArray): String {
    val hexArray = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    )
    val hexChars = CharArray(bytes.size * 2)
    var v: Int
    for (j in bytes.indices) {
        // Masking with 0xFF makes the byte unsigned: byte -1 becomes 255 and encodes as "FF", and
        // 0x3C becomes "3C".
        v = bytes[j].toInt() and 0xFF
        hexChars[j * 2] = hexArray[v ushr 4]
        hexChars[j * 2 + 1] = hexArray[v and 0x0F]
    }
    return String(hexChars)
}
