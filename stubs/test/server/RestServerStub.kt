// Stand-in for the app's REST server (test class path). An HTTPS server on 127.0.0.1 (okhttp's MockWebServer
// driven by a Dispatcher) that answers every APIService route from the data in rest-data.json: logins check the
// PIN and the SMS code it issued (a driver's login locks after login_pin_attempts wrong PINs), lists filter by
// location/radius, Wi-Fi SSID, search text and ids, transactions are stored and come back in history, summaries
// and limits, PIN lockouts lock a tank until it is unlocked. It makes its own certificate (for *.fuelcloud.com);
// the app keeps its URLs and reaches it through the JVM's https proxy setting (start() sets
// https.proxyHost/https.proxyPort), so no request leaves this machine. The API root answers the app's
// reachability ping (PingUtils); the JVM's default trust store holds the stand-in's CA from its first start on, as
// a phone that trusts its server's CA, since that ping uses the platform's trust.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import javax.net.ssl.TrustManagerFactory
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class RestServerStub(dataFile: File = File(System.getProperty("fc.stub.data", "stubs/test/server/rest-data.json"))) :
    Dispatcher() {
    companion object {
        const val TOKEN_INVALID = 3003
        const val TOKEN_REFRESH = 3004
        const val RELOGIN = 3008
        const val FC_TOKEN_EXPIRED = 3013
        const val FC_TOKEN_INVALID = 3014
        const val NO_TANK_ACCESS = 3002
        const val WRONG_PIN = 3006
        const val LOCKED = 3007
        const val WRONG_SMS = 3009
        const val LIMIT_REACHED = 3011
        const val ACCOUNT_LOCKED = 3016
        const val PUMP_IN_USE = 3012
        const val NOT_FOUND = 404
        const val SESSION_SECONDS = 3600L
        const val PAGE = 20

        /**
         * The stand-in's CA, one for the JVM (kept in a system property, as each Robolectric sandbox loads this class
         * anew), and the JVM's default trust store that holds it, set once and loaded here before the app runs. The
         * JDK reloads that store when its setting changes, and a TLS client built on another thread meanwhile may get
         * the old store's anchors: a store made anew for each test failed the app's first ping now and then, and the
         * app stayed offline.
         */
        private val authority: HeldCertificate by lazy {
            System.getProperty("fc.stub.ca")?.let { HeldCertificate.decode(it) } ?: HeldCertificate.Builder()
                .certificateAuthority(0).commonName("FC stand-in CA").build().also { root ->
                    val trust = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("stand-in", root.certificate) }
                    val trustFile = File.createTempFile("stand-in-trust", ".p12").apply { deleteOnExit() }
                    trustFile.outputStream().use { trust.store(it, "stand-in".toCharArray()) }
                    System.setProperty("javax.net.ssl.trustStore", trustFile.path)
                    System.setProperty("javax.net.ssl.trustStorePassword", "stand-in")
                    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
                    System.setProperty("fc.stub.ca", root.certificatePem() + root.privateKeyPkcs8Pem())
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init(null as KeyStore?)
                }
        }
    }

    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    val server = MockWebServer()
    private val fcTokens = HashSet<String>()
    private val sessions = HashMap<String, Pair<String, Long>>() // token -> (user id, expiry ms)
    private val smsCodes = HashMap<String, String>() // user id -> last code sent
    private val wrongPins = HashMap<String, Int>() // tank id -> wrong PINs in a row
    private val lockedUntil = HashMap<String, Long>() // tank id -> unlock time ms
    val transactions = ArrayList<JsonObject>()
    private val reserves = HashMap<String, JsonObject>() // transaction id -> reserve
    private val shifts = ArrayList<JsonObject>()
    val deviceLogs = ArrayList<JsonObject>()
    val reports = ArrayList<String>()
    /** The push token each request carried, in order. */
    val pushTokens = ArrayList<String>()
    private val files = HashMap<String, ByteArray>() // path under files/ -> bytes
    /** Names of package files served with one byte changed, as a damaged download arrives. */
    val damagedParts: MutableSet<String> = HashSet()
    private var recordId = 1000
    /**
     * Held by a test while a tap opens a screen. An answer waits for it (2 s at most), so a view model that the screen
     * builds as it is composed, and that asks at once, gets its answer after that composition is applied, as on a
     * phone, where composing is far quicker than a round trip (Robolectric composes a new screen slowly). The
     * reachability ping (the API root) is the network monitor's, not a screen's, and is not held: held, it could
     * outlast the ping's 2 s timeout, and the app would stay offline.
     */
    val appMainThread = ReentrantLock()
    /** While false the server is down: every request is cut off unanswered. */
    @Volatile var up = true
    /** The host the request being answered named, for the file links in its answer. */
    private var host = ""

    /** A shift as the server sends it: is_expired once its expired_at has passed. */
    private fun shiftOut(shift: JsonObject) = shift.deepCopy().apply {
        addProperty("is_expired", (shift.d("expired_at") ?: 0.0) < System.currentTimeMillis() / 1000)
    }

    /** Lets the open shift of a driver run past its end, as twelve hours on the road would. */
    fun expireShift(userId: String) = shifts.filter { it.s("driver_id") == userId && it.s("shift_end") == null }
        .forEach { it.addProperty("expired_at", System.currentTimeMillis() / 1000 - 60) }

    /** SMS codes the server "sent", readable by a test the way a driver reads the phone. */
    fun lastSmsCode(userId: String): String? = smsCodes[userId]

    fun start(): RestServerStub {
        val cert = HeldCertificate.Builder().signedBy(authority).commonName("fuelcloud.com")
            .addSubjectAlternativeName("*.fuelcloud.com").addSubjectAlternativeName("*.service.example")
            .addSubjectAlternativeName("localhost").build()
        val tls = HandshakeCertificates.Builder().heldCertificate(cert, authority.certificate).build()
        server.useHttps(tls.sslSocketFactory(), true)
        server.dispatcher = this
        server.protocols = listOf(Protocol.HTTP_1_1)
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", server.port.toString())
        return this
    }

    fun stop() {
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
        server.shutdown()
    }

    // ---- helpers ----
    private fun ok(result: Any?): MockResponse = json(JsonObject().apply {
        addProperty("status", true); add("result", toJson(result))
    })

    private fun fail(code: Int, msg: String, extra: JsonObject? = null): MockResponse = json(JsonObject().apply {
        addProperty("status", false)
        add("error", JsonObject().apply { addProperty("msg", msg); addProperty("code", code); extra?.let { add("data", it) } })
    })

    private fun json(o: JsonObject) = MockResponse().setHeader("Content-Type", "application/json").setBody(o.toString())
    private fun toJson(v: Any?): JsonElement = when (v) {
        null -> JsonNull.INSTANCE
        is JsonElement -> v
        else -> Gson().toJsonTree(v)
    }

    private fun list(name: String): List<JsonObject> = data.getAsJsonArray(name).map { it.asJsonObject }
    private fun JsonObject.s(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
    private fun JsonObject.d(key: String): Double? = s(key)?.toDoubleOrNull()
    private fun JsonObject.strings(key: String): List<String> = getAsJsonArray(key)?.map { it.asString } ?: emptyList()
    private fun jsonArray(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }
    private fun find(name: String, id: String?) = list(name).firstOrNull { it.s("id") == id }

    private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = Math.toRadians(1.0)
        val h = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
        return 2 * 6371000.0 * asin(sqrt(h))
    }

    private fun siteDistance(site: JsonObject?, body: JsonObject): Double? {
        val lat = body.d("lat") ?: return null
        val lng = body.d("lng") ?: return null
        return site?.let { distance(lat, lng, it.d("lat")!!, it.d("lng")!!) }
    }

    private fun userJson(user: JsonObject): JsonObject {
        val company = find("companies", user.s("company_id"))
        return user.deepCopy().apply {
            remove("pin"); remove("pin2fa"); remove("settings"); remove("sms_login")
            addProperty("company_name", company?.s("name"))
            add("vehicles", jsonArray(user.strings("vehicles").mapNotNull { find("vehicles", it) }))
            add("accumulated", accumulated(user))
            addProperty("current_date_utc_timestamp", System.currentTimeMillis() / 1000)
            // A driver offered a firmware version gets the CloudBox 2 firmware package, its parts served.
            user.getAsJsonObject("fw")?.let { fw -> add("fw", packageJson("cloudbox2-fw", host)!!.apply { fw.entrySet().forEach { add(it.key, it.value) } }) }
        }
    }

    private fun accumulated(user: JsonObject): JsonObject = accumulated(transactions.filter { it.s("driver_id") == user.s("id") })

    private fun accumulated(own: List<JsonObject>): JsonObject {
        return JsonObject().apply {
            addProperty("unit", "gal")
            addProperty("amount", own.sumOf { it.d("volume") ?: 0.0 })
            addProperty("amount_unit", own.sumOf { it.d("volume") ?: 0.0 })
            addProperty("dollar", own.sumOf { (it.d("volume") ?: 0.0) * (it.d("price") ?: 0.0) })
            addProperty("transaction", own.size)
        }
    }

    private fun limitLeft(user: JsonObject): Double? {
        val max = user.getAsJsonObject("limits")?.getAsJsonObject("amount")?.d("max") ?: return null
        return max - accumulated(user).d("amount")!!
    }

    private fun tankJson(tank: JsonObject, body: JsonObject? = null): JsonObject {
        val site = find("sites", tank.s("site"))
        val product = find("products", tank.s("product_id"))
        val company = find("companies", site?.s("company_id"))
        return tank.deepCopy().apply {
            remove("site"); remove("truck"); remove("delivery")
            addProperty("location_id", site?.s("id")); addProperty("location_name", site?.s("name"))
            addProperty("location_address", site?.s("address")); addProperty("location_type", site?.s("type"))
            add("location", site?.deepCopy()?.apply { remove("lat"); remove("lng") } ?: JsonNull.INSTANCE)
            addProperty("company_id", company?.s("id")); addProperty("company_name", company?.s("name"))
            addProperty("product_name", product?.s("name")); add("product", product ?: JsonNull.INSTANCE)
            addProperty("status", 1); addProperty("subscription", 1)
            tank.getAsJsonObject("register")?.let { add("register_configuration", it.deepCopy()) } // key the app reads
            body?.let { b -> siteDistance(site, b)?.let { addProperty("distance", it) } }
        }
    }

    private fun wifiName(tank: JsonObject, relay: JsonObject): String? {
        val serial = relay.s("serial") ?: return null
        tank.getAsJsonObject("register")?.let { return it.s("ssID") }
        val last5 = serial.takeLast(5)
        return if (tank.s("device_type") == "6") "FMS_$last5" else "PumpNet_$last5"
    }

    /** A tank is listed when its site is within the radius, or one of its relays is seen over Wi-Fi/BLE. */
    private fun nearby(tanks: List<JsonObject>, body: JsonObject): List<JsonObject> {
        val radius = body.d("radius") ?: 1609.0
        val seen = HashSet<String>()
        body.s("wifi_ssid")?.let { seen.add(it.trim('"')) }
        body.getAsJsonArray("mobile")?.forEach { e ->
            if (e.isJsonObject) e.asJsonObject.entrySet().forEach { seen.add(it.value.toString().trim('"')) } else seen.add(e.asString)
        }
        return tanks.filter { t ->
            val d = siteDistance(find("sites", t.s("site")), body)
            (d != null && d <= radius) || t.getAsJsonArray("relays").any { r ->
                val rel = r.asJsonObject
                wifiName(t, rel) in seen || rel.s("serial") in seen
            }
        }
    }

    private fun matches(o: JsonObject, text: String?, exact: Boolean, vararg keys: String): Boolean {
        if (text.isNullOrEmpty()) return true
        return keys.any { k -> o.s(k)?.let { if (exact) it.equals(text, true) else it.contains(text, true) } == true }
    }

    private fun sessionUser(req: RecordedRequest): JsonObject? {
        val (id, expiry) = sessions[req.getHeader("Session-Token") ?: return null] ?: return null
        return find("users", id)?.takeIf { expiry > System.currentTimeMillis() }
    }

    private fun newSession(user: JsonObject): JsonObject {
        val token = UUID.randomUUID().toString()
        sessions[token] = user.s("id")!! to System.currentTimeMillis() + SESSION_SECONDS * 1000
        return JsonObject().apply {
            addProperty("token", token); addProperty("user_id", user.s("id")!!.toInt())
            addProperty("expired_in", SESSION_SECONDS); addProperty("company_id", user.s("company_id")!!.toInt())
            addProperty("user_type", user.s("driver_type")!!.toInt())
        }
    }

    private fun sendSms(user: JsonObject): String = (100000 + (Math.random() * 900000).toInt()).toString().also {
        smsCodes[user.s("id")!!] = it
    }

    private fun lockData(tankId: String): JsonObject? {
        val until = lockedUntil[tankId] ?: return null
        val left = (until - System.currentTimeMillis()) / 1000
        if (left <= 0) { lockedUntil.remove(tankId); return null }
        return JsonObject().apply { addProperty("lock_time", left) }
    }

    /** Counts a wrong PIN against the tank; at the tank's limit the tank locks for lock_seconds. */
    private fun wrongPin(tank: JsonObject, lockCode: Int = LOCKED): MockResponse {
        val id = tank.s("id")!!
        val count = (wrongPins[id] ?: 0) + 1
        val allowed = tank.s("wrong_pin_attempts")?.toInt() ?: 3
        if (count >= allowed) {
            wrongPins.remove(id)
            lockedUntil[id] = System.currentTimeMillis() + data.get("lock_seconds").asLong * 1000
            return fail(lockCode, "Too many wrong PINs", lockData(id))
        }
        wrongPins[id] = count
        return fail(WRONG_PIN, "Wrong PIN", JsonObject().apply { addProperty("remaining", allowed - count) })
    }

    private fun packageJson(key: String, host: String): JsonObject? {
        val p = data.getAsJsonObject("packages").getAsJsonObject(key) ?: return null
        val name = p.s("name")!!
        val content = JsonArray()
        var size = 0
        for (i in 1..p.get("parts").asInt) {
            val part = "$name.part$i"
            val bytes = ByteArray(p.get("part_size").asInt) { ((it * 31 + i * 7 + name.hashCode()) and 0xff).toByte() }
            files["$name/$part"] = bytes
            size += bytes.size
            content.add(JsonObject().apply {
                addProperty("name", part); addProperty("link", "https://$host/files/$name/$part"); addProperty("checksum", md5(bytes))
            })
        }
        val manifest = JsonObject().apply { addProperty("name", name); addProperty("version", p.s("version")); add("content", content) }
        files["$name/$name.json"] = manifest.toString().toByteArray()
        return manifest.deepCopy().apply {
            addProperty("type", p.s("type")); addProperty("status", 1); addProperty("part_count", content.size())
            addProperty("size", size); addProperty("checksum", md5(files["$name/$name.json"]!!))
            addProperty("hash", md5(name.toByteArray())); addProperty("created_at", 1767225600)
            addProperty("json_link", "https://$host/files/$name/$name.json")
        }
    }

    private fun md5(b: ByteArray) = MessageDigest.getInstance("MD5").digest(b).joinToString("") { "%02x".format(it) }

    private fun transactionOut(t: JsonObject): JsonObject {
        val tank = find("tanks", t.s("tank_id"))
        return t.deepCopy().apply {
            addProperty("transaction_id", t.s("id")); addProperty("tank_name", tank?.s("name"))
            addProperty("product_name", find("products", tank?.s("product_id"))?.s("name"))
            addProperty("location_name", find("sites", tank?.s("site"))?.s("name"))
            addProperty("vehicle_name", find("vehicles", t.s("vehicle_id"))?.s("name"))
            addProperty("driver_name", find("users", t.s("driver_id"))?.s("name"))
            addProperty("inventory_unit", tank?.s("inventory_unit"))
            tank?.getAsJsonArray("relays")?.map { it.asJsonObject }?.firstOrNull { it.s("relay_id") == t.s("relay_id") }?.let { relay ->
                addProperty("pump_name", relay.s("name")); relay.d("kfactor")?.let { addProperty("kfactor", it) }
            }
        }
    }

    /** Stores a transaction once (by id), takes its volume out of the tank and into the driver's usage. */
    private fun store(t: JsonObject, driver: JsonObject?, type: String): JsonObject {
        val id = t.s("id") ?: t.s("transaction_id") ?: UUID.randomUUID().toString()
        val known = transactions.firstOrNull { it.s("id") == id }
        if (known == null) {
            t.addProperty("id", id); t.addProperty("type", t.s("type") ?: type); t.addProperty("record_id", ++recordId)
            if (type == "load" && t.s("group_type") == null) t.addProperty("group_type", "load") // a shift's load
            if (t.s("driver_id") == null) driver?.let { t.addProperty("driver_id", it.s("id")) }
            if (t.s("shift_id").isNullOrEmpty()) shifts.lastOrNull { it.s("driver_id") == t.s("driver_id") && it.s("shift_end") == null }
                ?.let { t.addProperty("shift_id", it.s("id")) }
            t.addProperty("created", t.s("created") ?: (System.currentTimeMillis() / 1000).toString())
            transactions.add(t)
            reserves.remove(id)
            val volume = t.d("volume") ?: 0.0
            find("tanks", t.s("tank_id"))?.let { tank ->
                val sign = if (type == "load") 1 else -1
                data.getAsJsonArray("tanks").map { it.asJsonObject }.first { it.s("id") == tank.s("id") }
                    .addProperty("inventory", (tank.d("inventory") ?: 0.0) + sign * volume)
            }
        }
        val saved = known ?: t
        return JsonObject().apply {
            addProperty("msg", "saved"); addProperty("record_id", saved.get("record_id").asInt); addProperty("transaction_id", id)
        }
    }

    // ---- routes ----
    /** Every connection starts as a proxy tunnel (CONNECT) that turns into TLS. */
    override fun peek(): MockResponse = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.method == "CONNECT") return MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        if (request.path != "/api/v2" && appMainThread.tryLock(2, TimeUnit.SECONDS)) appMainThread.unlock()
        return synchronized(this) { answer(request) }
    }

    private fun answer(request: RecordedRequest): MockResponse {
        if (!up) return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        val url = request.requestUrl!!
        host = request.getHeader("Host") ?: url.host
        val segments = url.encodedPath.trim('/')
        if (segments.startsWith("files/")) {
            return files[segments.removePrefix("files/")]?.let { bytes ->
                val served = if (segments.substringAfterLast('/') in damagedParts) bytes.copyOf().also { it[0] = (it[0] + 1).toByte() } else bytes
                MockResponse().setBody(okio.Buffer().write(served))
            }
                ?: MockResponse().setResponseCode(404)
        }
        if (segments == "api/v2") return MockResponse().setResponseCode(200)
        val path = segments.removePrefix("api/v2/")
        val raw = request.body.clone().readUtf8()
        val body = if (raw.trim().startsWith("{")) JsonParser.parseString(raw).asJsonObject else JsonObject()
        body.s("push_token")?.let { pushTokens.add(it) }
        if (path == "fc_api/generate-token") {
            if (request.getHeader("app-token") != data.get("app_token").asString || request.getHeader("Authorization").isNullOrEmpty())
                return fail(FC_TOKEN_INVALID, "App token not accepted")
            val token = UUID.randomUUID().toString()
            fcTokens.add(token)
            return ok(JsonObject().apply { addProperty("token", token); addProperty("ttl", "3600") })
        }
        if (request.method == "POST" && request.getHeader("fc-api-token") !in fcTokens)
            return fail(FC_TOKEN_INVALID, "FC token missing or not valid")
        val user = sessionUser(request)
        val needsUser = path.startsWith("user/") && path !in setOf(
            "user/login", "user/send-sms-authenticate", "user/refresh-token", "user/countries", "user/app-settings",
            "user/report-problem" // the menu's notify admin, open to guests too
        ) || path.startsWith("truck/")
        if (needsUser && user == null) {
            return if (sessions.containsKey(request.getHeader("Session-Token"))) fail(TOKEN_REFRESH, "Session expired")
            else fail(TOKEN_INVALID, "Not logged in")
        }
        val tanks = list("tanks")
        return when {
            path == "user/countries" -> ok(data.getAsJsonArray("countries"))
            path == "get-error-code" -> ok(JsonObject().apply { add("codes", data.getAsJsonArray("error_codes")); addProperty("lang", "en") })
            path == "user/app-settings" || path.endsWith("pin-length") -> {
                val company = list("companies").firstOrNull { it.s("client_code").equals(body.s("client_code"), true) }
                    ?: find("companies", list("users").firstOrNull { it.s("phone") == body.s("phone") }?.s("company_id"))
                company?.let { ok(JsonObject().apply { addProperty("pin_length", it.get("pin_length").asInt) }) }
                    ?: fail(NOT_FOUND, "Unknown company")
            }
            path == "user/send-sms-authenticate" -> {
                val found = list("users").firstOrNull { it.s("phone") == body.s("phone") }
                    ?: return fail(WRONG_PIN, "Unknown phone")
                val key = "user:" + found.s("id")
                lockData(key)?.let { return fail(ACCOUNT_LOCKED, "Locked", it) }
                if (found.s("pin") != body.s("pin")) return wrongPin(JsonObject().apply {
                    addProperty("id", key); add("wrong_pin_attempts", data.get("login_pin_attempts"))
                }, ACCOUNT_LOCKED)
                wrongPins.remove(key)
                if (found.get("sms_login")?.asBoolean == true) {
                    sendSms(found); ok(JsonObject().apply { add("driver", userJson(found)) })
                } else ok(JsonObject().apply { add("token", newSession(found)); add("user", userJson(found)) })
            }
            path == "user/login" -> {
                val found = find("users", body.s("user_id")) ?: return fail(NOT_FOUND, "Unknown user")
                if (smsCodes[found.s("id")] != body.s("sms_code") || body.s("sms_code") == null) return fail(WRONG_SMS, "Wrong code")
                smsCodes.remove(found.s("id"))
                ok(JsonObject().apply { add("token", newSession(found)); add("user", userJson(found)) })
            }
            path == "user/refresh-token" -> {
                val (id, _) = sessions.remove(request.getHeader("Session-Token") ?: "") ?: return fail(RELOGIN, "Log in again")
                val found = find("users", id)!!
                ok(JsonObject().apply { add("token", newSession(found)); add("user", userJson(found)) })
            }
            path == "user/profile" -> ok(JsonObject().apply {
                add("limits", user!!.getAsJsonObject("limits")); add("accumulated", accumulated(user)); add("schedule", user.get("schedule"))
                // A network limit counts every driver's transactions at the network's tanks.
                user.getAsJsonObject("limits_network")?.let { limit ->
                    val network = user.s("network")
                    add("limits_network", limit)
                    add("accumulated_network", accumulated(transactions.filter {
                        find("tanks", it.s("tank_id"))?.getAsJsonObject("network")?.s("id") == network
                    }))
                    tanks.firstNotNullOfOrNull { it.getAsJsonObject("network")?.takeIf { n -> n.s("id") == network } }?.let { add("network", it) }
                }
            })
            path.endsWith("get-settings") -> ok(JsonObject().apply {
                addProperty("app_authentication_time_limit", 300)
                addProperty("is_show_update_os_menu", 1)
                if (user != null) {
                    user.getAsJsonObject("settings").entrySet().forEach { add(it.key, it.value) }
                    add("limit", JsonObject().apply { add("limits", user.getAsJsonObject("limits")); add("accumulated", accumulated(user)) })
                    shifts.lastOrNull { it.s("driver_id") == user.s("id") && it.s("shift_end") == null }?.let { add("shift", shiftOut(it)) }
                }
            })
            path == "user/update-settings" -> {
                val settings = user!!.getAsJsonObject("settings")
                listOf("status_sound_scanning", "status_vibration_scanning").forEach { k -> body.get(k)?.let { settings.add(k, it) } }
                ok(settings)
            }
            path == "send-sms-authenticate" || path == "user/send-sms-authenticate-tank-login" -> {
                val tank = find("tanks", body.s("tank_id")) ?: return fail(NOT_FOUND, "Unknown tank")
                val driver = user ?: list("users").firstOrNull {
                    it.s("pin") == body.s("pin") && (body.s("phone") == null || it.s("phone") == body.s("phone"))
                } ?: return wrongPin(tank)
                val sms = tank.s("is_sms_verify_authenticate") == "1"
                if (sms) sendSms(driver)
                ok(JsonObject().apply { addProperty("is_sms_verify_authenticate", if (sms) 1 else 0); add("driver", userJson(driver)) })
            }
            path.endsWith("tank/list") || path == "user/tank/get-tanks" -> {
                val visible = if (user != null) tanks.filter { it.s("id") in user.strings("tanks_access") } else tanks
                ok(JsonObject().apply {
                    add("tanks", jsonArray(nearby(visible.filter { it.get("delivery") == null }, body).map { tankJson(it, body) }))
                })
            }
            path == "tank/list/transfer" -> {
                val driver = find("users", body.s("user_id")) ?: user
                val from = find("tanks", body.s("tank_id"))
                ok(JsonObject().apply {
                    add("tanks", jsonArray(tanks.filter {
                        it.s("id") != from?.s("id") && (driver == null || it.s("id") in driver.strings("tanks_access")) &&
                            (from == null || it.s("product_id") == from.s("product_id"))
                    }.map { tankJson(it, body) }))
                })
            }
            path == "user/tank/search-tank" || path == "tank/transfer/search-tank" -> {
                // The bulk delivery's search sends value and is_id (a scanned code) instead of search and is_scan.
                val scan = (body.get("is_scan") ?: body.get("is_id"))?.asBoolean == true
                val driver = find("users", body.s("driver_id")) ?: user
                ok(JsonObject().apply {
                    add("tanks", jsonArray(tanks.filter {
                        it.s("id") != body.s("tank_id") && (driver == null || it.s("id") in driver.strings("tanks_access")) &&
                            matches(it, body.s("search") ?: body.s("value"), scan, "name", "code", "barcode_1")
                    }.map { tankJson(it, body) }))
                })
            }
            path == "vehicle/search-vehicles-for-driver" -> {
                val scan = body.get("is_scan")?.asBoolean == true
                val driver = find("users", body.s("driver_id")) ?: user
                val company = driver?.s("company_id") ?: body.s("company_id")
                ok(jsonArray(list("vehicles").filter {
                    (company == null || it.s("company_id") == company) && matches(it, body.s("search"), scan, "name", "code", "barcode_1")
                }))
            }
            path.endsWith("tank/login") -> tankLogin(body, user)
            path == "tank/unlock" -> {
                val tank = find("tanks", body.s("tank_id")) ?: return fail(NOT_FOUND, "Unknown tank")
                val admin = list("users").firstOrNull { it.s("pin") == body.s("pin") && tank.s("id") in it.strings("tanks_access") }
                    ?: return fail(WRONG_PIN, "Wrong PIN")
                lockedUntil.remove(tank.s("id")); wrongPins.remove(tank.s("id"))
                ok(JsonObject().apply { add("tank", tankJson(tank)); add("driver", userJson(admin)) })
            }
            path.endsWith("tank/create-transaction-reserve") -> {
                val body = body.getAsJsonObject("transaction") ?: body // an offload's reserve nests its transaction
                val tank = find("tanks", body.s("tank_id")) ?: return fail(NOT_FOUND, "Unknown tank")
                lockData(tank.s("id")!!)?.let { return fail(LOCKED, "Tank locked", it) }
                val driver = find("users", body.s("driver_id")) ?: user
                if (driver != null && (limitLeft(driver) ?: 1.0) <= 0) return fail(LIMIT_REACHED, "Limit reached")
                val relay = body.s("relay_id")
                if (relay != null && reserves.values.any { it.s("relay_id") == relay }) return fail(PUMP_IN_USE, "Pump in use")
                val id = UUID.randomUUID().toString()
                reserves[id] = body.deepCopy().apply { addProperty("id", id); addProperty("status", 0); driver?.let { addProperty("driver_id", it.s("id")) } }
                ok(JsonObject().apply { addProperty("transaction_id", id); addProperty("record_id", ++recordId); addProperty("msg", "reserved") })
            }
            path == "tank/update-process-transaction-reserve" -> {
                val r = reserves[body.s("transaction_id")] ?: return fail(NOT_FOUND, "Unknown transaction")
                r.add("status", body.get("status")); body.get("data_log")?.let { r.add("data_log", it) }
                ok(JsonObject().apply { addProperty("transaction_id", r.s("id")); addProperty("msg", "updated") })
            }
            // A list of transactions (bulk deliveries) is stored one by one, each answered with its status.
            path == "tank/transaction" -> body.getAsJsonArray("transactions")?.let { list ->
                ok(JsonObject().apply {
                    add("transactions", jsonArray(list.map { store(it.asJsonObject, user, "fuel").apply { addProperty("status", true) } }))
                })
            } ?: ok(store(body, user, "fuel"))
            path == "truck/transaction/manual-load" -> ok(store(body, user, "load"))
            path == "truck/transaction/off-load" -> ok(store(body, user, "offload"))
            path == "user/transaction-histories" -> {
                // Newest first, one row per group (the fills of one pump start share a group ID) with its items.
                val page = body.get("page")?.asInt ?: 1
                val own = transactions.filter { it.s("driver_id") == user!!.s("id") }.reversed()
                    .groupBy { it.s("group_id")?.takeIf { g -> g.isNotEmpty() } ?: it.s("id") }.map { (key, items) ->
                        transactionOut(items.first()).apply {
                            if (items.size > 1) add("group", JsonObject().apply {
                                addProperty("total", items.size); key?.toLongOrNull()?.let { addProperty("group_id", it) }
                                add("items", jsonArray(items.reversed().map { transactionOut(it) }))
                            })
                        }
                    }
                val slice = if (page < 1) emptyList() else own.drop((page - 1) * PAGE).take(PAGE)
                ok(JsonObject().apply {
                    add("transactions", jsonArray(slice))
                    add("meta", JsonObject().apply { addProperty("limit", PAGE); if (own.size > page * PAGE) addProperty("next_page", page + 1) })
                })
            }
            path == "truck/mobile-sites" -> ok(jsonArray(list("trucks").filter { it.s("id") in user!!.strings("trucks") }))
            path == "truck/create-shift" -> {
                val truck = find("trucks", body.s("truck_id")) ?: return fail(NOT_FOUND, "Unknown truck")
                val now = System.currentTimeMillis() / 1000
                val shift = JsonObject().apply {
                    addProperty("id", UUID.randomUUID().toString()); addProperty("driver_id", user!!.s("id")); add("truck", truck)
                    addProperty("company_id", truck.s("company_id")); addProperty("shift_start", now); addProperty("expired_at", now + 12 * 3600)
                    addProperty("created_at", now)
                }
                shifts.add(shift); ok(shiftOut(shift))
            }
            path == "truck/update-shift" || path == "truck/extend-shift" -> {
                val shift = shifts.firstOrNull { it.s("id") == body.s("shift_id") } ?: return fail(NOT_FOUND, "Unknown shift")
                val now = System.currentTimeMillis() / 1000
                if (path.endsWith("extend-shift")) shift.addProperty("expired_at", now + 12 * 3600) else shift.addProperty("shift_end", now)
                shift.addProperty("updated_at", now); ok(shiftOut(shift))
            }
            path == "truck/shift-summary" -> {
                val shift = shifts.firstOrNull { it.s("id") == body.s("shift_id") } ?: return fail(NOT_FOUND, "Unknown shift")
                ok(JsonObject().apply {
                    add("shift", shift); add("transactions", jsonArray(transactions.filter { it.s("shift_id") == shift.s("id") }.map { transactionOut(it) }))
                })
            }
            // A truck's compartments (asked by truck_id or location_id); an offload's destinations are the tanks off trucks.
            path == "truck/site/get-tanks" ->
                ok(jsonArray(tanks.filter { it.s("truck") == (body.s("truck_id") ?: body.s("location_id")) }.map { tankJson(it, body) }))
            path == "truck/offload-tanks" -> ok(jsonArray(tanks.filter {
                it.s("truck") == null && matches(it, body.s("value"), body.s("is_scan") == "true", "name", "code", "barcode_1")
            }.map { tankJson(it, body) }))
            path == "truck/site/get-pumps" -> ok(JsonObject().apply {
                add("tanks", jsonArray(tanks.filter { it.s("truck") == (body.s("truck_id") ?: body.s("location_id")) }.map { tankJson(it, body) }))
            })
            path == "truck/delivery-sites" -> {
                val company = find("trucks", body.s("truck_id"))?.s("company_id") ?: user!!.s("company_id")
                val sites = list("sites").filter { it.s("company_id") == company && matches(it, body.s("search"), false, "name", "code", "address") }
                ok(jsonArray(sites.map { s ->
                    s.deepCopy().apply { siteDistance(s, body)?.let { addProperty("distance", it) }; addProperty("company_name", find("companies", company)?.s("name")) }
                }.sortedBy { it.d("distance") ?: 0.0 }))
            }
            path == "truck/product/list" -> ok(jsonArray(list("products").filter { matches(it, body.s("search"), false, "name", "code") }))
            path == "user/site/list" -> {
                // The driver's company's sites; radius 0 asks for all of them; nearest first.
                val radius = body.d("radius")?.takeIf { it > 0 } ?: if (body.has("radius")) Double.MAX_VALUE else 1609.0
                ok(jsonArray(list("sites").filter { s -> s.s("company_id") == user!!.s("company_id") && (siteDistance(s, body) ?: Double.MAX_VALUE) <= radius }
                    .sortedBy { siteDistance(it, body) ?: 0.0 }.map { s ->
                    s.deepCopy().apply {
                        addProperty("distance", siteDistance(s, body))
                        addProperty("location_lat", s.d("lat")); addProperty("location_lon", s.d("lng"))
                        add("tanks", jsonArray(tanks.filter { it.s("site") == s.s("id") && it.s("id") in user!!.strings("tanks_access") }.map { tankJson(it) }))
                    }
                }))
            }
            path == "device/get-latest-package" -> ok(JsonObject().apply {
                add("packages_version", JsonObject().apply { add("cloudbox2-os", packageJson("cloudbox2-os", host)) })
            })
            request.method == "GET" && request.getHeader("auth-download-file") != null && url.queryParameter("token") != null ->
                packageJson("cloudbox2-os-beta", host)?.let { ok(it) } ?: fail(NOT_FOUND, "No beta")
            path == "device/update-firmware" -> {
                val tank = tanks.firstOrNull { it.s("serial") == body.s("serial") } ?: return fail(NOT_FOUND, "Unknown device")
                data.getAsJsonArray("tanks").map { it.asJsonObject }.filter { it.s("serial") == tank.s("serial") }.forEach { t ->
                    t.getAsJsonArray("relays").forEach { it.asJsonObject.addProperty("cb_fw", body.s("fw_version")) }
                }
                deviceLogs.add(body); ok(true)
            }
            path == "device/port-audit-log" -> ok(JsonObject().apply {
                // The changes made to a register's port (weights and measures), each with its old values.
                add("logs", jsonArray(list("port_audit_logs").filter { it.s("device_id") == body.s("device_id") && it.s("port") == body.s("port") }))
                add("keys_name", data.getAsJsonObject("port_audit_keys"))
            })
            path == "device/errorlog" -> { deviceLogs.add(body); ok(true) }
            path == "fc_api/get-quote" -> { reports.add(raw); ok(true) }
            path == "user/report-problem" -> { reports.add(raw); ok(JsonObject().apply { addProperty("message", "received") }) }
            else -> MockResponse().setResponseCode(404).setBody("{\"status\":false,\"error\":{\"msg\":\"No route $path\",\"code\":404}}")
        }
    }

    private fun tankLogin(body: JsonObject, user: JsonObject?): MockResponse {
        val tank = find("tanks", body.s("tank_id")) ?: return fail(NOT_FOUND, "Unknown tank")
        val id = tank.s("id")!!
        lockData(id)?.let { return fail(LOCKED, "Tank locked", it) }
        val driver = (if (user != null) user.takeIf { body.s("pin") == null || it.s("pin") == body.s("pin") }
        else list("users").firstOrNull { it.s("pin") == body.s("pin") && (body.s("phone") == null || it.s("phone") == body.s("phone")) })
            ?: return wrongPin(tank)
        if (id !in driver.strings("tanks_access")) return fail(NO_TANK_ACCESS, "No access to this tank", JsonObject().apply {
            addProperty("driver_id", driver.s("id")); add("tanks_access", driver.getAsJsonArray("tanks_access"))
        })
        if (tank.s("require_2fa") == "1" && driver.s("pin2fa") != null && driver.s("pin2fa") != body.s("pin_2fa")) return wrongPin(tank)
        if (tank.s("is_sms_verify_authenticate") == "1" && user == null) {
            if (body.s("sms_code") == null || smsCodes[driver.s("id")] != body.s("sms_code")) return fail(WRONG_SMS, "Wrong code")
            smsCodes.remove(driver.s("id"))
        }
        wrongPins.remove(id)
        val session = newSession(driver)
        return ok(JsonObject().apply {
            addProperty("sessid", session.s("token")); addProperty("session_name", "SESS"); addProperty("token", session.s("token"))
            add("tank", tankJson(tank, body)); add("driver", userJson(driver))
            addProperty("fuel_timer", 120); addProperty("current_date_utc_timestamp", System.currentTimeMillis() / 1000)
            tank.get("network")?.let { add("network", it) }
        })
    }
}
