// Test stand-in for an LCR register (a meter on the site's network). It answers LCP frames over TCP as the
// app builds and reads them: 7E 7E | to | from | status | length | data | CRC lo | CRC hi, every byte after
// the header that is 1B or 7E escaped by 1B, CRC-16 (poly 1021) over every raw byte before the CRC. It
// simulates one meter: a delivery ended (idle), preset set and RUN (volume grows), STOP at the preset,
// END_DELIVERY (sale number and totalizer move on).
package standins

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.InputStream
import java.net.ServerSocket
import java.net.Socket
import java.util.Collections
import java.util.concurrent.Executors

/**
 * Serves any number of TCP connections from a daemon thread pool: one task accepts sockets, and
 * each socket gets its own task that reads frames, silently skips any frame not addressed to node,
 * with a bad CRC or with no data, and writes one reply frame per command. Replies are built under
 * the object's lock, so all connections share one meter state, and the delivered volume is
 * recomputed from the wall clock on each command rather than advanced by a timer. Close stops both
 * loops and frees the port.
 */
class LcrMeterStandIn(
    val node: Int = 10,
    /** Litres per second while running. */
    private val flowRate: Double = 2.0,
    port: Int = DevicePorts.LCR_TCP,
) : Closeable {
    private val server: ServerSocket = DevicePorts.bind(port)
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "lcr-standin").apply { isDaemon = true } }
    @Volatile private var running = true

    /** Run commands are answered RD_NOTSET (set not allowed), as by a register that will not start. */
    @Volatile var refuseRun = false

    /** Command codes received (first data byte), in order. */
    val commands: MutableList<Int> = Collections.synchronizedList(ArrayList())

    private var state = STATE_END_DELIVERY
    private var switch = SWITCH_RUN
    private var volumeTenths = 0L
    private var totalTenths = 123_450L
    private var saleNumber = 41L
    private var presetTenths = Long.MAX_VALUE
    private var runningSince = 0L
    private var volumeAtRun = 0L
    private var noFlowTimer = 0

    init {
        pool.execute {
            while (running) {
                val socket = try {
                    server.accept()
                } catch (e: Exception) {
                    break
                }
                pool.execute { serve(socket) }
            }
        }
    }

    val port: Int get() = server.localPort

    private fun serve(socket: Socket) {
        socket.use {
            val input = it.getInputStream()
            val output = it.getOutputStream()
            while (running) {
                val request = try {
                    readFrame(input) ?: return
                } catch (e: Exception) {
                    return
                }
                if (request.to != node || !request.crcOk || request.data.isEmpty()) continue
                val reply = synchronized(this) { answer(request.data) }
                output.write(frame(request.from, node, REPLY, reply))
                output.flush()
            }
        }
    }

    class Frame(val to: Int, val from: Int, val status: Int, val data: IntArray, val crcOk: Boolean)

    companion object {
        const val REPLY = 0x80
        const val STATE_RUN = 0x00
        const val STATE_STOP = 0x10
        const val STATE_END_DELIVERY = 0x20
        const val SWITCH_RUN = 1

        fun crc(crc: Int, byte: Int): Int {
            var c = crc
            for (i in 7 downTo 0) {
                val top = c and 0x8000 != 0
                c = ((c shl 1) or ((byte shr i) and 1)) and 0xFFFF
                if (top) c = c xor 0x1021
            }
            return c
        }

        /** One frame with escapes and CRC. */
        fun frame(to: Int, from: Int, status: Int, data: IntArray): ByteArray {
            val out = ByteArrayOutputStream()
            var c = crc(crc(0, 0x7E), 0x7E)
            out.write(0x7E)
            out.write(0x7E)
            fun put(b: Int, count: Boolean) {
                if (b == 0x1B || b == 0x7E) {
                    out.write(0x1B)
                    if (count) c = crc(c, 0x1B)
                }
                out.write(b)
                if (count) c = crc(c, b)
            }
            for (b in intArrayOf(to, from, status, data.size) + data) put(b and 0xFF, true)
            val sum = c
            put(sum and 0xFF, false)
            put(sum shr 8, false)
            return out.toByteArray()
        }

        /** Reads one frame: syncs on 7E 7E, undoes escapes, checks the CRC. Null at end of stream. */
        fun readFrame(input: InputStream): Frame? {
            var previous = -1
            while (true) {
                val b = input.read()
                if (b < 0) return null
                if (previous == 0x7E && b == 0x7E) break
                previous = b
            }
            var c = crc(crc(0, 0x7E), 0x7E)
            fun next(count: Boolean): Int {
                var b = input.read()
                if (b < 0) throw java.io.EOFException()
                if (count) c = crc(c, b)
                if (b == 0x1B) {
                    b = input.read()
                    if (b < 0) throw java.io.EOFException()
                    if (count) c = crc(c, b)
                }
                return b
            }
            val to = next(true)
            val from = next(true)
            val status = next(true)
            val length = next(true)
            val data = IntArray(length) { next(true) }
            val sum = c
            val lo = next(false)
            val hi = next(false)
            return Frame(to, from, status, data, lo + hi * 256 == sum)
        }
    }

    private fun update() {
        if (state != STATE_RUN) return
        val tenths = volumeAtRun + ((System.currentTimeMillis() - runningSince) * flowRate / 100).toLong()
        if (tenths >= presetTenths) {
            volumeTenths = presetTenths
            state = STATE_STOP
        } else {
            volumeTenths = tenths
        }
    }

    private fun statusByte() = state or switch

    private fun number(value: Long, size: Int = 4) = IntArray(size) { i -> ((value shr (8 * (size - 1 - i))) and 0xFF).toInt() }

    private fun text(value: String) = value.map { it.code }.toIntArray() + 0

    private fun answer(data: IntArray): IntArray {
        commands.add(data[0])
        update()
        val ok = intArrayOf(0x00)
        return when (data[0]) {
            0 -> ok + statusByte() + text("LCR 600 stand-in")
            41, 125 -> ok
            35 -> ok + statusByte() + 0x00
            40 -> ok + statusByte()
            32 -> ok + statusByte() + field(data.getOrElse(1) { -1 })
            33 -> {
                when (data.getOrElse(1) { -1 }) {
                    5 -> presetTenths = (1..4).fold(0L) { v, i -> (v shl 8) or data[i + 1].toLong() }.let {
                        if (it > 0) it else Long.MAX_VALUE
                    }
                    25 -> noFlowTimer = (data[2] shl 8) or data[3]
                }
                ok + 0x00
            }
            36 -> {
                if (refuseRun && data.getOrElse(1) { -1 } == 0) return intArrayOf(0x23)
                command(data.getOrElse(1) { -1 })
                ok + 0x00
            }
            else -> intArrayOf(0x01) // not supported
        }
    }

    private fun command(code: Int) {
        when (code) {
            0 -> if (state != STATE_RUN) {
                if (state == STATE_END_DELIVERY) volumeTenths = 0
                volumeAtRun = volumeTenths
                runningSince = System.currentTimeMillis()
                state = STATE_RUN
            }
            1 -> state = STATE_STOP
            2 -> if (state != STATE_END_DELIVERY) {
                totalTenths += volumeTenths
                saleNumber++
                presetTenths = Long.MAX_VALUE
                state = STATE_END_DELIVERY
            }
        }
    }

    private fun field(id: Int): IntArray = when (id) {
        39 -> number(1, 1) // one decimal place
        2, 3 -> number(volumeTenths)
        17, 18 -> number(totalTenths + if (state == STATE_END_DELIVERY) 0 else volumeTenths)
        4 -> number(if (state == STATE_RUN) (flowRate * 600).toLong() / 10 else 0)
        22 -> number(saleNumber)
        85 -> number(1, 1)
        99 -> text("EN")
        60 -> text("1.0")
        else -> number(0)
    }

    override fun close() {
        running = false
        runCatching { server.close() }
        pool.shutdownNow()
    }
}
