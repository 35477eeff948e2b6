package android.fuelcloud.sockets.cloudbox

import android.app.Application
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.utils.KEY_IV_CB
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standins.CloudBoxCodec

/** Replies as SendCommandStateMachine reads them off the socket. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SendCommandStateMachineTest {
    private val relay = RelayEntity().apply { serial = "CB20000000067890"; unit = 1 }

    /** Runs get_device_info against a box that answers the request with [reply]; returns the result. */
    private fun exchange(reply: (CloudBoxCodec) -> ByteArray, closeAfter: Boolean): Pair<ResponseError, String?> {
        // Port 0 takes any free port, and the backlog of one is enough for the single client
        // connection.
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            server.accept().use { box ->
                val codec = CloudBoxCodec(KEY_IV_CB, relay.serial!!)
                codec.readFrame(box.getInputStream())
                box.getOutputStream().write(reply(codec))
                box.getOutputStream().flush()
                // Without closeAfter, the box holds the socket open for ten seconds after
                // replying, so the client meets no end of stream while it reads; with it, leaving
                // use closes the socket at once.
                if (!closeAfter) Thread.sleep(10_000)
            }
        }
        // The five-second read timeout bounds each blocking read on the client side.
        val socket = Socket("127.0.0.1", server.localPort).apply { soTimeout = 5000 }
        val make = MakeCBCommand(relay)
        val result = LinkedBlockingQueue<Pair<ResponseError, String?>>()
        SendCommandStateMachine(socket, make) {}.sendCommandCB(make.getDeviceInfo(), object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                result.put(error to message)
            }
        })
        // The server is closed whether or not a result came; a null from poll means no callback
        // within 20 seconds and is turned into a test failure.
        return result.poll(20, TimeUnit.SECONDS).also { server.close() } ?: throw AssertionError("no answer")
    }

    /** A start_pump sent while get_device_info's reply is still arriving: each command gets its own reply. */
    @Test
    fun startPumpSentWhileAReplyIsReadGetsItsOwnReply() {
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        val requests = LinkedBlockingQueue<String>()
        thread(isDaemon = true) {
            server.accept().use { box ->
                val codec = CloudBoxCodec(KEY_IV_CB, relay.serial!!)
                // The box reads both requests before writing any reply, so both commands are
                // waiting on the machine when the first reply bytes arrive.
                repeat(2) { requests.put(codec.readFrame(box.getInputStream())?.text.orEmpty()) }
                // The replies come a byte at a time, in the order of the requests.
                for (b in codec.frame("device_info:{\"status\":true}") + codec.frame("pump_transaction:{\"status\":true}")) {
                    // The flush and 2 ms pause after each byte spread every frame over many socket
                    // reads, so the machine has to join partial reads into whole frames.
                    box.getOutputStream().write(b.toInt())
                    box.getOutputStream().flush()
                    Thread.sleep(2)
                }
                // The connection stays open after the replies, so no end of stream cuts in while
                // the second reply is still being handled.
                Thread.sleep(10_000)
            }
        }
        val socket = Socket("127.0.0.1", server.localPort).apply { soTimeout = 5000 }
        val make = MakeCBCommand(relay)
        val machine = SendCommandStateMachine(socket, make) {}
        val replies = LinkedBlockingQueue<String>()
        fun send(command: CBCommand) = machine.sendCommandCB(command, object : IResponse {
            override fun response(error: ResponseError, message: String?) {
                replies.put("${command.commandString?.substringBefore(":")} $error $message")
            }
        })
        send(make.getDeviceInfo())
        assertTrue(requests.poll(10, TimeUnit.SECONDS)!!.startsWith("get_device_info"))
        // Its reply is being read when start_pump goes out.
        Thread.sleep(1000)
        send(make.startPump(JSONObject().put("trans_id", "t1")))
        // A set, since the order of the callbacks is not checked; each entry starts with its own
        // command's name, so a reply handed to the wrong command shows up as a mismatched pair.
        val answers = setOf(replies.poll(20, TimeUnit.SECONDS), replies.poll(20, TimeUnit.SECONDS))
        server.close()
        assertEquals(setOf("get_device_info SUCCESS device_info:{\"status\":true}", "start_pump SUCCESS pump_transaction:{\"status\":true}"), answers)
    }

    @Test
    fun replyCutWhenTheBoxClosesIsASocketError() {
        // Dropping the last ten bytes removes the four-byte end marker and six bytes of cipher
        // text; the box then closes, so the machine meets end of stream partway through a frame.
        val (error, _) = exchange({ it.frame("device_info:{\"status\":true}").let { f -> f.copyOf(f.size - 10) } }, closeAfter = true)
        assertEquals(ResponseError.SOCKET_ERROR_EXCEPTION, error)
    }
}
