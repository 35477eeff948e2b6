/*
 * Sends one 48-byte NTP request over UDP, bound to an Android Network when one is given. It then
 * passes either the server's transmit time in Unix milliseconds or the exception to the Listener.
 */
package android.fuelcloud.utils

import android.net.Network
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Date

/**
 * Asks an NTP server (RFC 4330, simple mode) for the time, over the given network when there is one.
 */
class SNTPClient {
    interface Listener {
        fun onTimeResponse(rawTime: Long?, ntpTime: Date?, error: Exception?)
    }

    fun requestTime(network: Network?, listener: Listener) {
        try {
            DatagramSocket().use { socket ->
                network?.bindSocket(socket)
                // Without a timeout, receive could block forever; after 5 s it throws into the
                // catch below.
                socket.soTimeout = TIMEOUT_MS
                val request = ByteArray(48).apply { this[0] = 0x1B } // version 3, client mode
                socket.send(DatagramPacket(request, request.size, InetAddress.getByName(NTP_SERVER), 123))
                val reply = DatagramPacket(ByteArray(48), 48)
                socket.receive(reply)
                // Transmit time stamp: seconds since 1900 at byte 40, then the fraction.
                val seconds = read32(reply.data, 40)
                val fraction = read32(reply.data, 44)
                // Seconds 3,900,000,000 and fraction 0x80000000 give (3900000000 - 2208988800) *
                // 1000 + 500 = 1691011200500 ms.
                val time = (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L
                listener.onTimeResponse(time, Date(time), null)
            }
        } catch (e: Exception) {
            listener.onTimeResponse(null, null, e)
        }
    }

    /**
     * Reads the four bytes as one big-endian unsigned value; the 0xff mask stops negative bytes
     * from sign-extending.
     */
    private fun read32(b: ByteArray, offset: Int): Long =
        (0 until 4).fold(0L) { acc, i -> (acc shl 8) or (b[offset + i].toLong() and 0xff) }

    companion object {
        private const val NTP_SERVER = "pool.ntp.org"
        private const val TIMEOUT_MS = 5000
        private const val SECONDS_1900_TO_1970 = 2208988800L
    }
}
