/*
 * Builds encrypted command packets for a single relay device and reads its responses. Each builder
 * method turns a command name and an optional JSON payload into a CBCommand through createCommand,
 * which encrypts the text with an ASECipher keyed by the relay's serial and converts the cipher's
 * hex output into bytes. The same cipher, after setSessionKey has given it a session key, also
 * hex-encodes and decrypts incoming data. setDeviceInfo is the only builder that can finish later:
 * it may ask an NTP server for the time on the IO dispatcher before handing the command to a
 * callback.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.sockets.models.DeviceInfo
import android.fuelcloud.sockets.socketutils.ASECipher
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.SNTPClient

import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class MakeCBCommand(val relayEntity: RelayEntity) {
    /**
     * Queue drained by getEndPumpCommand, which hands the oldest entry out first.
     */
    private val arrayCommandWait = ArrayList<CBCommand>()
    /**
     * Keyed by the serial read at construction. It is shared by outgoing encryption and response
     * decryption, so a session key set once applies to both.
     */
    private val mASECipher = ASECipher(relayEntity.serial)
    /**
     * Public read, written only through statusPumping.
     */
    var isPumping = false
        private set
    private var isCommandProcessing = true

    /**
     * Device id and tank offset are copied from the relay when the command is built, so later
     * changes to relayEntity do not reach commands that already exist. The bytes sent are the
     * encrypted "name:data", for example get_tank_info:{"tank_offset":1}, or just the name when no
     * data is given.
     */
    fun createCommand(
        commandString: String,
        data: String? = null,
        waitResponse: Boolean = true,
        checkDataAvailable: Boolean = false
    ): CBCommand {
        val cbCommand = CBCommand().apply {
            this.commandString = commandString
            mDeviceID = relayEntity.deviceID
            mTankOffset = relayEntity.tankOffset
            this.waitResponse = waitResponse
            mData = data
            byteToSend = enCryptCommand(commandString + (data ?: ""))
            this.checkDataAvailable = checkDataAvailable
        }

        // An empty data string is treated like null, so the packet carries only the command name
        // with no trailing colon.
        if (!data.isNullOrEmpty())
            cbCommand.byteToSend = enCryptCommand("$commandString:$data")
        else
            cbCommand.byteToSend = enCryptCommand(commandString)

        return cbCommand
    }

    /**
     * Encrypt the raw command data
     *
     * @param dataString: plain command text
     */
    fun enCryptCommand(dataString: String): ByteArray {
        // A null result from createRequest throws here, so a failed encryption surfaces as an
        // exception from every builder.
        val enCryptedCommand = mASECipher.createRequest(dataString)!!
        return hexStringToByteArray(enCryptedCommand)
    }

    fun statusPumping(isPumping: Boolean) {
        this.isPumping = isPumping
    }

    /**
     * Reads two hex characters per byte, high nibble first: "0aFF" gives 0x0A and 0xFF, which is
     * -1 as a signed byte. A string of odd length makes the last step read past the end and throw.
     */
    fun hexStringToByteArray(hex: String): ByteArray {
        val l = hex.length
        val data = ByteArray(l / 2)
        var i = 0
        run {
            while (i < l) {
                data[i / 2] =
                    ((Character.digit(hex[i], 16) shl 4) + Character.digit(hex[i + 1], 16)).toByte()
                i += 2
            }
        }
        return data
    }

    /**
     * Update session to encrypt | dEcrypt
     *
     * @param sessionId:Long
     */
    fun setSessionKey(sessionId: Long?): Boolean {
        // A null id leaves any earlier key in place. The return value tells the caller whether a
        // key was applied.
        sessionId?.let { mASECipher.setsSessionKey(it) }
        return sessionId != null
    }

    /**
     * @param byteInput:ByteArray | return hex-string from byte array
     */
    fun convertByteToString(byteInput: ByteArray): String {
        return mASECipher.getHexResponse(byteInput)
    }

    /**
     * @param dataInput:String | return decrypted data
     */
    fun decryptedData(dataInput: String): String {
        return mASECipher.decryptedData(dataInput)
    }

    fun authRequest(): CBCommand = createCommand("auth_request")

    /**
     * Sent without waiting for a reply.
     */
    fun keepAlive(): CBCommand = createCommand("keep_alive", waitResponse = false)

    /**
     * Same "reset" name as sendRebootOS, but with no payload and no wait for a reply.
     */
    fun resetDevice(): CBCommand = createCommand("reset", waitResponse = false)

    fun startUpgrade(fileName: String): CBCommand {
        val jsonData = JSONObject().apply { put("file_name", fileName) }
        return createCommand(
            commandString = "start_upgrade",
            data = jsonData.toString()
        )
    }

    /**
     * Unlike resetDevice, this carries a type payload and uses the default, which waits for a
     * reply.
     */
    fun sendRebootOS(type: String): CBCommand {
        val jsonData = JSONObject().apply { put("type", type) }
        return createCommand(
            commandString = "reset",
            data = jsonData.toString()
        )
    }

    fun getProgressInstallOS(): CBCommand =
        createCommand("get_upgrade_status")

    fun getDeviceInfo(): CBCommand =
        createCommand("get_device_info")

    fun getTankInfo(tankOffset: Int): CBCommand {
        val jsonData = JSONObject().apply { put("tank_offset", tankOffset) }
        return createCommand(
            commandString = "get_tank_info",
            data = jsonData.toString()
        )
    }

    fun getAllError(): CBCommand {
        val jsonData = JSONObject().apply { put("error_index", 0) }
        return createCommand(
            commandString = "get_error",
            data = jsonData.toString()
        )
    }

    fun getAllTransaction(): CBCommand {
        // The count is fixed in the payload and not set by the caller.
        val jsonData = JSONObject().apply { put("num_trans", 10) }
        return createCommand(
            "get_all_transactions",
            jsonData.toString()
        )
    }

    fun deleteAllErrors(): CBCommand =
        createCommand("delete_all_errors")

    fun linkScan(): CBCommand {
        return createCommand("link_scan")
    }

    /**
     * tank_id and simulate_pulses are put even when null, and org.json's put with a null value
     * drops the key, so a relay with no tank entity sends neither. unit_type, price and tax are
     * added only when present, and price and tax are sent as doubles.
     */
    fun setTankInfo(tankOffset: Int): CBCommand {
        val jsonData = JSONObject().apply {
            put("tank_offset", tankOffset)
            put("tank_id", relayEntity.tankEntity?.id)
            put("kfactor", relayEntity.kfactor)
            put("tank_active", true)
            relayEntity.tankEntity?.getInventoryUnit?.let { put("unit_type", it) }
            relayEntity.tankEntity?.price?.let { put("price", it.toDouble()) }
            relayEntity.tankEntity?.taxRatePerUnit?.let { put("tax", it.toDouble()) }
            put("simulate_pulses", relayEntity.tankEntity?.simulatorValue)
        }
        return createCommand("set_tank_info", jsonData.toString())
    }

    /**
     * Every key except active and enable_logging depends on tankEntity. When tankEntity is null,
     * only those two are sent, with enable_logging false.
     */
    fun buildRequestDeviceInfo(): JSONObject {
        return JSONObject().apply {
            put("mobile", relayEntity.tankEntity?.mIsMobilePump())
            relayEntity.tankEntity?.location?.timeZone?.let { put("time_zone", it.toInt()) }
            relayEntity.tankEntity?.device?.let { put("noflow_timeout", it.noflowTimeout) }
            relayEntity.tankEntity?.device?.id?.let { put("device_id", it) }
            relayEntity.tankEntity?.device?.let { put("timeout", it.timeout) }
            relayEntity.tankEntity?.device?.id?.let { put("device_id", it) }
            put("active", true)

            // Only the value 1 turns logging on. Any other value, including a missing device,
            // sends false and no log_level.
            if (relayEntity.tankEntity?.device?.fwEnableLogging == 1) {
                put("enable_logging", true)
                relayEntity.tankEntity?.device?.fwLogLevel?.let {
                    // Locale.ROOT keeps the upper-casing the same whatever the phone's language
                    // is.
                    put("log_level", it.uppercase(Locale.ROOT))
                }
            } else {
                put("enable_logging", false)
            }
            relayEntity.tankEntity?.location?.tzLocation?.let { put("tz_location", it) }

        }
    }

    /**
     * Build the set device info command, stamped with the NTP time when the network is available,
     * and pass it to callBack
     */
    fun setDeviceInfo(deviceInfo: DeviceInfo?, callBack: ResponseSelect<CBCommand>) {
        // The payload is built before the time lookup, and the time field is added to the same
        // object inside the listener.
        val jsonData = buildRequestDeviceInfo()
        // With no network, the callback runs at once on the calling thread and the command has no
        // time field. Otherwise it runs later from the SNTP listener, so callers must not expect
        // it to run synchronously.
        if (NetworkHelper.netAvailable) {
            CoroutineScope(Dispatchers.IO).launch {
                SNTPClient().requestTime(NetworkHelper.getCurrentHelper()?.getNetworkActivate(),
                    object : SNTPClient.Listener {
                        override fun onTimeResponse(
                            rawTime: Long?,
                            ntpTime: Date?,
                            error: Exception?
                        ) {
                            DebugLog.e("rawTime:$rawTime||TimeUTCLogin:${relayEntity.currentDateUtc}")
                            if (rawTime != null) {
                                // CB2 devices take the key epoch_time and the others take epoch.
                                // rawTime is divided by 1000 first, so 5000 becomes 5.
                                if (relayEntity.isCB2())
                                    jsonData.put("epoch_time", rawTime / 1000)
                                else
                                    jsonData.put("epoch", rawTime / 1000)
                            } else relayEntity.currentDateUtc?.let { currentDate ->
                                if (currentDate > (deviceInfo?.epochTime ?: 0L)) {
                                    if (relayEntity.isCB2())
                                        jsonData.put("epoch_time", relayEntity.currentDateUtc)
                                    else
                                        jsonData.put("epoch", relayEntity.currentDateUtc)
                                }
                            }

                            // Reached on success and on failure alike, so the callback fires once
                            // for every response.
                            callBack.onSuccess(
                                createCommand(
                                    "set_device_info",
                                    jsonData.toString()
                                )
                            )
                        }
                    })
            }
        } else callBack.onSuccess(
            createCommand(
                "set_device_info",
                jsonData.toString()
            )
        )
    }

    /**
     * Get start pump command
     *
     * @return CBCommand
     */
    fun startPump(jsonStart: JSONObject): CBCommand = createCommand(
        "start_pump",
        jsonStart.toString()
    )

    fun removeTransaction(transactionID: String): CBCommand {
        val jsonData = JSONObject()
        jsonData.put("id", transactionID)
        return createCommand(
            "remove_transaction",
            jsonData.toString(),
            waitResponse = true
        )
    }

    /**
     * Get end pump command
     *
     * @return CBCommand
     */
    fun endPump(tankOffset: Int): CBCommand {
        val jsonData = JSONObject().apply { put("tank_offset", tankOffset) }
        // End pump is sent without waiting for a reply.
        return createCommand("end_pump", jsonData.toString(), waitResponse = false)
    }

    /**
     * Get resume pump command
     *
     * @return CBCommand
     */
    fun resumePump(transactionID: String): CBCommand {
        val jsonData = JSONObject().apply { put("transaction_id", transactionID) }
        return createCommand(
            "transaction_resume",
            jsonData.toString()
        )
    }

    /**
     * Get transaction by id command
     *
     * @return CBCommand
     */
    fun getTransactionById(transactionID: String, checkDataAvailable: Boolean = false): CBCommand {
        val jsonData = JSONObject().apply { put("transaction_id", transactionID) }
        return createCommand(
            "get_transaction",
            jsonData.toString(),
            checkDataAvailable = checkDataAvailable
        )
    }

    fun getVolumeDevice(tankOffset: Int): CBCommand {
        val jsonData = JSONObject().apply { put("tank_offset", tankOffset) }
        return createCommand(
            commandString = "get_pump_volume",
            data = jsonData.toString()
        )
    }

    /**
     * Takes the oldest queued command out of the queue and returns it, or null when the queue is
     * empty. Each call removes one entry.
     */
    fun getEndPumpCommand(): CBCommand? {
        if (arrayCommandWait.isEmpty()) {
            return null
        } else arrayCommandWait[0].run {
            arrayCommandWait.remove(this)
            return this
        }
    }

    fun removeLog(fileName: String): CBCommand {
        // The file name goes under the key "delete", not file_name.
        val jsonData = JSONObject().apply { put("delete", fileName) }
        return createCommand(
            commandString = "delete_log",
            data = jsonData.toString()
        )
    }

}
