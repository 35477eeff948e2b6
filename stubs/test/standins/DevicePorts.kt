// Test stand-in support: the fixed ports of the device stand-ins and a lock that keeps two test runs on
// this machine from binding them at the same time.
package standins

import java.io.File
import java.io.RandomAccessFile
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.channels.FileLock

object DevicePorts {
    /** Address every device stand-in listens on. */
    const val HOST = "127.0.0.1"

    /** CloudBox command port (fixed in the app's DeviceConnection). */
    const val CLOUDBOX_TCP = 9760

    /** CloudBox HTTP upload port (the app's URLs name no port). */
    const val CLOUDBOX_HTTP = 80

    /** UDP port the app's MDNSListener receives CloudBox announcements on. */
    const val ANNOUNCE_UDP = 9999

    /** LCR meter port: the server stand-in's data gives the LCR register this ip and port. */
    const val LCR_TCP = 9770

    /**
     * Holds a machine-wide lock while a test uses the fixed ports above; other test runs wait for it.
     * Close the returned lock when done.
     */
    fun lock(): AutoCloseable {
        val file = File(System.getProperty("java.io.tmpdir"), "fuelcloud-device-ports.lock")
        val raf = RandomAccessFile(file, "rw")
        val lock: FileLock = raf.channel.lock()
        return AutoCloseable {
            lock.release()
            raf.close()
        }
    }

    /** Binds [port] on [HOST], waiting a little for a socket of an earlier test to be released. */
    fun bind(port: Int): ServerSocket {
        var last: Exception? = null
        repeat(50) {
            try {
                return ServerSocket().apply {
                    reuseAddress = true
                    bind(InetSocketAddress(HOST, port))
                }
            } catch (e: Exception) {
                last = e
                Thread.sleep(100)
            }
        }
        throw last!!
    }
}
