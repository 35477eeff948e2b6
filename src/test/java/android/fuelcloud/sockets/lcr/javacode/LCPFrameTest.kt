package android.fuelcloud.sockets.lcr.javacode

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The LCP frame as the LCR code builds it (LCPTXMessage) and reads it back (LCPUtils). */
class LCPFrameTest {

    private fun received(frame: IntArray): LCPRawTransferMessage =
        LCPRawTransferMessage(523, 8).also { frame.copyInto(it.data) }

    @Test
    fun requestFrameHasHeaderLengthAndCrc() {
        // GET_STATUS (code 0x23) from the app (0x14) to node 0x0A with status 1.
        val tx = LCPTXMessage(0x14, 0x0A, 1, intArrayOf(0x23))
        assertArrayEquals(intArrayOf(0x7E, 0x7E, 0x0A, 0x14, 0x01, 0x01, 0x23, 0x75, 0x2B), tx.msg)
    }

    @Test
    fun escapedReplyRoundTripsAndBadCrcIsCaught() {
        // A reply (status bit 7) whose data holds both bytes that need an escape.
        val tx = LCPTXMessage(0x0A, 0x14, 0x80, intArrayOf(0x00, 0x7E, 0x1B, 0x05))
        val frame = intArrayOf(0x7E, 0x7E, 0x14, 0x0A, 0x80, 0x04, 0x00, 0x1B, 0x7E, 0x1B, 0x1B, 0x05, 0xF3, 0x82)
        assertArrayEquals(frame, tx.msg)

        val rx = LCPUtils().LCPValidateMessage(received(frame))
        assertEquals(LCRStatusCode.OK, rx.statusCode)
        assertArrayEquals(intArrayOf(0x00, 0x7E, 0x1B, 0x05), rx.msg)
        assertEquals(0x14, rx.msgTo)
        assertEquals(0x0A, rx.msgFrom)

        val corrupt = frame.copyOf().also { it[11] = 0x06 }
        assertEquals(LCRStatusCode.BAD_CRC, LCPUtils().LCPValidateMessage(received(corrupt)).statusCode)
    }
}
