package android.fuelcloud.sockets.socketutils

import android.app.Application
import android.fuelcloud.utils.KEY_IV_CB
import java.io.ByteArrayInputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standins.CloudBoxCodec

/** The Cloud Box frame as ASECipher writes a request and reads a reply. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudBoxFrameTest {
    private val serial = "CB20000000067890"
    private val cipher = ASECipher(serial)
    private val box = CloudBoxCodec(KEY_IV_CB, serial)

    private fun hex(bytes: ByteArray) = cipher.bytesToHex(bytes)

    @Test
    fun requestFrameCarriesLengthChecksumAndPadding() {
        val frame = cipher.hexToBytes(cipher.createRequest("get_tank_info:{\"tank_offset\":0}"))
        assertEquals("aa55aa55", hex(frame.copyOfRange(0, 4)))
        assertEquals("4433220a", hex(frame.copyOfRange(frame.size - 4, frame.size)))
        // LEN = session 4 + serial 16 + NUL + text 31 + LF + checksum 2 = 55, little-endian
        assertEquals("37000000", hex(frame.copyOfRange(4, 8)))
        assertEquals(hex(KEY_IV_CB.toByteArray()), hex(frame.copyOfRange(8, 24)))
        assertEquals(64, frame.size - 24 - 4) // 55 bytes padded to 16

        // The box reads it back and finds the checksum right.
        val request = box.readFrame(ByteArrayInputStream(frame))!!
        assertEquals("get_tank_info:{\"tank_offset\":0}", request.text)
        assertEquals(0L, request.session)
    }

    @Test
    fun checksumIsFletcherOverUnsignedBytes() {
        assertArrayEquals(byteArrayOf(6, 10), cipher.convert2Byte(cipher.countCheckSum(byteArrayOf(1, 2, 3))))
        // 0xFE and 0x02 count as 254 and 2: s1 = 254 then 1, s2 = 254 then 0.
        assertArrayEquals(byteArrayOf(1, 0), cipher.convert2Byte(cipher.countCheckSum(byteArrayOf(0xFE.toByte(), 2))))
    }

    @Test
    fun replyIsReadAndCutOrCorruptRepliesGiveNothing() {
        val reply = hex(box.frame("keep_alive:{\"status\":true}"))
        assertEquals("keep_alive:{\"status\":true}", cipher.decryptedData(reply).trim())

        // No end marker: the reply is not complete.
        assertEquals("", cipher.decryptedData(reply.substring(0, reply.length - 8)))
        // Cut inside the cipher text: not a whole AES block.
        assertEquals("", cipher.decryptedData(reply.substring(0, reply.length - 30) + "4433220a"))
        // A length that does not cover the header.
        val badLength = reply.substring(0, 8) + "10000000" + reply.substring(16)
        assertEquals("", cipher.decryptedData(badLength))
    }
}
