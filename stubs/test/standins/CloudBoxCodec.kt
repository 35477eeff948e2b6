// Test stand-in support: the CloudBox frame codec of CloudBoxStandIn (AES/CBC/NoPadding with the app's key as
// key and IV, Fletcher-16 checksum), kept apart so frame tests can use it without opening ports.
package standins

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CloudBoxCodec(key: String, private val serial: String) {
    private val keyBytes = key.toByteArray(Charsets.UTF_8)

    /** Session key written in replies (0 until auth_request). */
    @Volatile var sessionKey = 0L

    fun checksum(data: ByteArray, length: Int = data.size): ByteArray {
        var s1 = 0
        var s2 = 0
        for (i in 0 until length) {
            s1 = (s1 + (data[i].toInt() and 0xFF)) % 255
            s2 = (s2 + s1) % 255
        }
        return byteArrayOf(s1.toByte(), s2.toByte())
    }

    private fun cipher(mode: Int): Cipher = Cipher.getInstance("AES/CBC/NoPadding").apply {
        init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(keyBytes))
    }

    /** Builds one reply frame carrying [text]. */
    fun frame(text: String): ByteArray {
        val plain = ByteArrayOutputStream()
        plain.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(sessionKey.toInt()).array())
        plain.write(serial.toByteArray(Charsets.US_ASCII))
        plain.write(0)
        plain.write((text + "\n").toByteArray(Charsets.US_ASCII))
        plain.write(checksum(plain.toByteArray()))
        val length = plain.size()
        while (plain.size() % 16 != 0) plain.write(0)
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0xAA.toByte(), 0x55, 0xAA.toByte(), 0x55))
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(length).array())
        out.write(keyBytes)
        out.write(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.toByteArray()))
        out.write(byteArrayOf(0x44, 0x33, 0x22, 0x0A))
        return out.toByteArray()
    }

    /** A request as read off the wire; [text] is null when the frame's checksum is wrong. */
    class Request(val session: Long, val serial: String, val text: String?)

    /** Reads one request frame, skipping bytes until the start marker. Returns null at end of stream. */
    fun readFrame(input: InputStream): Request? {
        val data = DataInputStream(input)
        var window = 0
        while (window != 0xAA55AA55.toInt()) {
            val b = data.read()
            if (b < 0) return null
            window = (window shl 8) or b
        }
        val header = ByteArray(4).also { data.readFully(it) }
        val length = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).int
        if (length < 24 || length > 1 shl 20) return Request(0, "", null)
        data.readFully(ByteArray(16))
        val body = ByteArray((length + 15) / 16 * 16).also { data.readFully(it) }
        val end = ByteArray(4).also { data.readFully(it) }
        if (!end.contentEquals(byteArrayOf(0x44, 0x33, 0x22, 0x0A))) return Request(0, "", null)
        val plain = cipher(Cipher.DECRYPT_MODE).doFinal(body)
        val session = ByteBuffer.wrap(plain, 0, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong() and 0xFFFFFFFFL
        val sn = String(plain, 4, 16, Charsets.US_ASCII)
        if (!checksum(plain, length - 2).contentEquals(plain.copyOfRange(length - 2, length))) {
            return Request(session, sn, null)
        }
        return Request(session, sn, String(plain, 21, length - 21 - 2, Charsets.US_ASCII).trimEnd('\n'))
    }
}
