// Test stand-in for a CloudBox pump controller (the real one is a device on the site's network). It speaks
// the CloudBox wire protocol as the app writes and reads it: TCP 9760, frames
// AA55AA55 | LEN u32 LE | IV | AES/CBC/NoPadding ciphertext | 4433220A, plaintext session u32 LE | serial |
// NUL | text LF | Fletcher-16 checksum, zero padded. It takes OS/firmware uploads over HTTP on port 80 of
// the same host, reports upgrade progress, announces itself on UDP 9999 like the device does, and simulates
// one pump: idle, authorized, pumping (volume and money grow), stopped, with the transaction record kept.
package standins

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import java.util.Collections
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

class CloudBoxStandIn(
    val serial: String,
    key: String,
    /** "CB20" answers in the CloudBox 2 form (errors in result.error), anything else in the older form. */
    val deviceType: String = "CB20",
    /** Litres per second while the nozzle runs. */
    private val flowRate: Double = 2.0,
) : Closeable {
    /** Frames in both directions, with the session key of the current connection. */
    val codec = CloudBoxCodec(key, serial)
    private val tcp: ServerSocket = DevicePorts.bind(DevicePorts.CLOUDBOX_TCP)
    private val http: HttpServer = openHttp()
    private val announcer = DatagramSocket(0, InetAddress.getByName(DevicePorts.HOST))
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "cloudbox-standin").apply { isDaemon = true } }
    private val clients = Collections.synchronizedList(ArrayList<Socket>())
    /** Session keys handed out: each connection (the driver's, a transaction pull) keeps its own. */
    private val sessions = Collections.synchronizedSet(HashSet<Long>())
    @Volatile private var running = true

    /** Every command text received, in order (for tests to see what the app sent). */
    val commands: MutableList<String> = Collections.synchronizedList(ArrayList())
    /** Files received over HTTP, by form field name then file name. */
    val uploads: MutableMap<String, File> = Collections.synchronizedMap(LinkedHashMap())

        private var tank = JSONObject()
    private var transaction: JSONObject? = null
    private var startedAt = 0L
    private var presetLimit = Double.MAX_VALUE
    private val stored = ArrayList<JSONObject>()
    private var upgradeFile: String? = null
    private var upgradeStartedAt = 0L
    /** The OS version the box reports; an upgrade that runs to the end installs its package's version. */
    @Volatile var osVersion = "2.1.0"
        private set
    /** The firmware version the box reports; a firmware upgrade that runs to the end installs its package's. */
    @Volatile var fwVersion = "3.60.0"
        private set

    init {
        pool.execute { acceptLoop() }
        pool.execute { announceLoop() }
        http.createContext("/upload/mobile/swupdate") { handleUpload(it) }
        http.executor = pool
        http.start()
    }

    /** The port the HTTP side listens on (80 unless that could not be bound, see [openHttp]). */
    val httpPort: Int get() = http.address.port


    private fun acceptLoop() {
        while (running) {
            val socket = try {
                tcp.accept()
            } catch (e: Exception) {
                return
            }
            clients.add(socket)
            pool.execute { serve(socket) }
        }
    }

    private fun serve(socket: Socket) {
        socket.use {
            val input = it.getInputStream()
            val output = it.getOutputStream()
            while (running) {
                val request = try {
                    codec.readFrame(input) ?: return
                } catch (e: Exception) {
                    return
                }
                val text = request.text ?: continue // a frame with a bad checksum is dropped
                commands.add(text)
                val frame = synchronized(this) {
                    codec.sessionKey = request.session
                    val reply = answer(request, text)
                    codec.frame(reply)
                }
                try {
                    output.write(frame)
                    output.flush()
                } catch (e: Exception) {
                    return
                }
                if (text.startsWith("reset")) return // the box reboots
            }
        }
    }

    private fun ok(prefix: String, result: JSONObject = JSONObject()): String {
        if (!result.has("error")) result.put("error", "none")
        val body = JSONObject().put("status", true).put("code", 200).put("message", "success").put("result", result)
        return "$prefix:$body"
    }

    private fun fail(prefix: String, error: String, message: String, code: Int): String {
        val body = if (deviceType == "CB20") {
            JSONObject().put("status", false).put("result", JSONObject().put("error", error))
        } else {
            JSONObject().put("status", false).put("code", code).put("message", message)
        }
        return "$prefix:$body"
    }

    private fun answer(request: CloudBoxCodec.Request, text: String): String {
        val name = text.substringBefore(":")
        val data = if (text.contains(":")) JSONObject(text.substringAfter(":")) else JSONObject()
        if (request.serial != serial) return fail(name, "serial_number_error", "serial number error", 401)
        if (name == "auth_request") {
            codec.sessionKey = (System.nanoTime() and 0x7FFFFFF) + 1
            sessions.add(codec.sessionKey)
            return ok(name, JSONObject().put("session_key", codec.sessionKey))
        }
        if (request.session !in sessions) {
            return fail(name, "session_key_error", "session key error", 402)
        }
        return when (name) {
            "keep_alive" -> ok(name)
            "get_device_info" -> ok("device_info", deviceInfo())
            "set_device_info" -> ok(name, deviceInfo())
            "set_tank_info" -> {
                tank = data
                ok(name, tankInfo())
            }
            "get_tank_info" -> ok("tank_info", tankInfo())
            "start_pump" -> startPump(data)
            "get_pump_volume" -> volumeReply()
            "end_pump" -> {
                finish(1)
                volumeReply()
            }
            "get_transaction", "transaction_resume" -> {
                val id = data.optString("transaction_id")
                val found = all().firstOrNull { it.optString("id") == id }
                if (found == null) fail(name, "transaction_not_found", "transaction not found", 404)
                else ok(name, JSONObject(found.toString()))
            }
            "get_all_transactions" -> ok(name, JSONObject().put("transactions", JSONArray(all())))
            "remove_transaction" -> {
                stored.removeAll { it.optString("id") == data.optString("id") }
                ok(name)
            }
            "get_error" -> ok("get_all_errors", JSONObject().put("error_count", 0).put("errors", JSONArray()))
            "delete_all_errors", "link_scan", "delete_log", "reset" -> ok(name)
            "start_upgrade" -> {
                val file = data.optString("file_name")
                // The package is named by its manifest (uploaded as <name>.json) or is the one file uploaded.
                if (uploads.keys.none { it.endsWith("/$file") || it.endsWith("/$file.json") }) {
                    fail(name, "file_not_found", "file not found", 404)
                } else {
                    upgradeFile = file
                    upgradeStartedAt = System.currentTimeMillis()
                    ok(name)
                }
            }
            "get_upgrade_status" -> ok(name, upgradeStatus())
            else -> fail(name, "unknown_command", "unknown command", 400)
        }
    }

    private fun deviceInfo() = JSONObject()
        .put("device_type", deviceType)
        .put("fw_version", fwVersion)
        .put("fw_lite_version", "1.2.0")
        .put("os_version", osVersion)
        .put("hw_version", "2.0")
        .put("serial_number", serial)
        .put("product_version", "1")
        .put("time_set", true)
        .put("epoch_time", System.currentTimeMillis() / 1000)
        .put("switch_state", "NORMAL")
        .put("transaction_count", stored.size)

    private fun tankInfo() = JSONObject()
        .put("tank_offset", tank.optInt("tank_offset"))
        .put("tank_id", tank.optString("tank_id"))
        .put("kfactor", tank.optDouble("kfactor", 1.0))
        .put("tank_active", tank.optBoolean("tank_active", true))
        .put("total_volume", stored.sumOf { it.optDouble("volume") })
        .put("transaction_count", stored.size)

    private fun startPump(data: JSONObject): String {
        val current = transaction
        if (current != null && current.optString("pump_status") == "pump_on") {
            return fail("pump_transaction", "pump_in_use", "pump already in use", 33)
        }
        val now = System.currentTimeMillis()
        val id = data.optString("trans_id").ifEmpty { "cb-$now" }
        presetLimit = data.optDouble("volume_limit", 0.0).let { if (it > 0) it else Double.MAX_VALUE }
        startedAt = now
        transaction = JSONObject(data.toString())
            .put("id", id)
            .put("serial", serial)
            .put("tank_offset", tank.optInt("tank_offset", data.optInt("tank_offset")))
            .put("price", tank.optDouble("price", 0.0))
            .put("tax", tank.optDouble("tax", 0.0))
            .put("volume", 0.0)
            .put("amount", 0.0)
            .put("pump_status", "pump_on")
            .put("created", now / 1000)
            .put("start_epoc", now / 1000)
        return ok("pump_transaction", JSONObject(transaction.toString()))
    }

    /** The pump runs from 300 ms after authorization until the preset is reached or it is stopped. */
    private fun update() {
        val t = transaction ?: return
        if (t.optString("pump_status") != "pump_on") return
        val seconds = ((System.currentTimeMillis() - startedAt - 300).coerceAtLeast(0)) / 1000.0
        val volume = minOf(seconds * flowRate, presetLimit)
        t.put("volume", Math.round(volume * 100) / 100.0)
        t.put("amount", Math.round(volume * t.optDouble("price") * 100) / 100.0)
        t.put("pump_rate", if (seconds > 0 && volume < presetLimit) flowRate else 0.0)
        if (volume >= presetLimit) stop(0)
    }

    private fun finish(reason: Int) {
        update()
        stop(reason)
    }

    private fun stop(reason: Int) {
        val t = transaction ?: return
        if (t.optString("pump_status") != "pump_on") return
        t.put("pump_status", "pump_off").put("close_reason", reason).put("pump_rate", 0.0)
            .put("end_epoc", System.currentTimeMillis() / 1000)
        stored.add(JSONObject(t.toString()))
    }

    private fun volumeReply(): String {
        update()
        val t = transaction ?: return ok("pump_volume", JSONObject().put("pump_status", "pump_off"))
        val prefix = if (t.optString("pump_status") == "pump_on") "pump_volume" else "final_pump_volume"
        return ok(prefix, JSONObject(t.toString()))
    }

    private fun all(): List<JSONObject> {
        update()
        val list = ArrayList(stored)
        transaction?.takeIf { it.optString("pump_status") == "pump_on" }?.let { list.add(it) }
        return list
    }

    private fun upgradeStatus(): JSONObject {
        if (upgradeFile == null) return JSONObject().put("upgrade_status", "idle").put("progress", 0)
        val totalStep = 3
        val progress = ((System.currentTimeMillis() - upgradeStartedAt) / 10).coerceAtMost(100).toInt()
        if (progress >= 100) uploads.entries.firstOrNull { it.key.endsWith("/$upgradeFile.json") }?.let {
            val manifest = JSONObject(it.value.readText())
            val version = manifest.optString("version")
            // The package's parts came as OS (fc-cb-os) or firmware (fc-cb-fw) uploads.
            val part = manifest.optJSONArray("content")?.optJSONObject(0)?.optString("name")
            if (version.isNotEmpty()) when (uploads.keys.firstOrNull { k -> k.endsWith("/$part") }?.substringBefore('/')) {
                "fc-cb-os" -> osVersion = version
                "fc-cb-fw" -> fwVersion = version
            }
        }
        return JSONObject()
            .put("upgrade_status", if (progress >= 100) "finish" else "installing")
            .put("progress", progress)
            .put("step", (progress * totalStep / 100).coerceIn(1, totalStep))
            .put("total_step", totalStep)
    }

    // region HTTP
    /**
     * Port 80 as on the device; where this machine does not let a test bind it, another port, with the JVM's
     * proxy settings pointing plain HTTP there (the app's URLs stay as they are).
     */
    private fun openHttp(): HttpServer = try {
        HttpServer.create(InetSocketAddress(DevicePorts.HOST, DevicePorts.CLOUDBOX_HTTP), 0)
    } catch (e: Exception) {
        HttpServer.create(InetSocketAddress(DevicePorts.HOST, 0), 0).also {
            System.setProperty("http.proxyHost", DevicePorts.HOST)
            System.setProperty("http.proxyPort", it.address.port.toString())
            System.setProperty("http.nonProxyHosts", "")
        }
    }

    private fun handleUpload(exchange: HttpExchange) {
        exchange.use {
            val expected = "Basic " + Base64.getEncoder()
                .encodeToString("admin:Cloud_${serial.takeLast(5)}".toByteArray())
            if (exchange.requestMethod != "POST" || exchange.requestHeaders.getFirst("Authorization") != expected) {
                exchange.sendResponseHeaders(401, -1)
                return
            }
            val body = exchange.requestBody.readBytes()
            val parts = multipart(body)
            if (parts.isEmpty()) {
                exchange.sendResponseHeaders(400, -1)
                return
            }
            for ((field, file) in parts) uploads["$field/${file.first}"] = File.createTempFile("cb-", "-${file.first}")
                .apply { deleteOnExit(); writeBytes(file.second) }
            exchange.sendResponseHeaders(200, -1)
        }
    }

    /** Parts of a multipart/form-data body as field name to (file name, bytes); the boundary is its first line. */
    private fun multipart(body: ByteArray): Map<String, Pair<String, ByteArray>> {
        val text = String(body, Charsets.ISO_8859_1)
        val boundary = text.substringBefore("\r\n")
        if (!boundary.startsWith("--")) return emptyMap()
        val result = LinkedHashMap<String, Pair<String, ByteArray>>()
        for (part in text.split(boundary).drop(1)) {
            if (part.startsWith("--")) break
            val headers = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: ""
            result[name] = fileName to content.toByteArray(Charsets.ISO_8859_1)
        }
        return result
    }
    // endregion

    private fun announceLoop() {
        val message = JSONObject().put("serial", serial).put("wip", DevicePorts.HOST).put("eip", "0.0.0.0")
            .toString().toByteArray()
        while (running) {
            try {
                announcer.send(
                    DatagramPacket(message, message.size, InetAddress.getByName(DevicePorts.HOST), DevicePorts.ANNOUNCE_UDP)
                )
                Thread.sleep(200)
            } catch (e: Exception) {
                if (!running) return
            }
        }
    }

    /** Drops every open connection, as a box does when it loses power. */
    fun dropConnections() {
        synchronized(clients) { clients.forEach { runCatching { it.close() } } }
    }

    override fun close() {
        running = false
        runCatching { tcp.close() }
        dropConnections()
        runCatching { announcer.close() }
        http.stop(0)
        pool.shutdownNow()
    }
}
