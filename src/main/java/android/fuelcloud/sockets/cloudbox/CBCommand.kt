/*
 * Holds one command for the cloudbox socket link and decides whether an incoming text line is the
 * reply to it. The wire text is commandString followed by mData. Replies are matched by prefix,
 * mostly against a fixed table of command-to-reply names, with pump state and JSON payloads read
 * from the part after the first colon. needWaitFullResponse flags bulky replies whose JSON does
 * not yet parse, and isResetCb2 singles out reset commands by their data.
 */
package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.sockets.models.CommandEntity
import android.fuelcloud.utils.DebugLog
import org.json.JSONObject

class CBCommand : CommandEntity() {
    var commandString: String? = null
    var byteToSend: ByteArray? = null
    var mTankOffset: Int? = 0
    var mData: String? = ""
    var waitResponse = true
    var mDeviceID: String? = null
    /**
     * When true, as by default, get_pump_volume and get_transaction commands accept any non-empty
     * reply that no earlier rule claimed.
     */
    var checkDataAvailable = true

    fun checkResponse(responseData: String): Boolean {
        DebugLog.e("Response From CB: Offset:${mTankOffset} ||Command:${commandString}||responseData:${responseData}")
        if (responseData.isEmpty()) {
            return false
        }
        // A reply echoing the command's own prefix always matches; with a null commandString the
        // prefix is empty, so any non-empty reply matches here.
        if (responseData.startsWith(commandString ?: "")) {
            return true
        }
        // keep_alive also accepts final_pump_volume as its reply.
        if (commandString?.startsWith("keep_alive") == true) {
            return responseData.startsWith("keep_alive") || responseData.startsWith(
                "final_pump_volume"
            )
        }

        if (commandString?.startsWith("remove_transaction") == true) {
            return responseData.startsWith("remove_transaction")
        }

        if (commandString?.startsWith("get_tank_info") == true) {
            return responseData.startsWith("tank_info")
        }

        if (commandString?.startsWith("auth_request") == true) {
            if (responseData.startsWith("auth_request") || responseData.startsWith("encryption")) {
                return true
            }
        }

        if (commandString?.startsWith("set_tank_info") == true) {
            if (responseData.startsWith("set_tank_info") || responseData.startsWith("tank_info")) {
                return true
            }
        }

        if (commandString?.startsWith("auth_request") == true) {
            return responseData.startsWith("auth_request") || responseData.startsWith("encryption")
        }

        if (commandString?.startsWith("start_pump") == true) {
            if (responseData.startsWith("pump_transaction") || responseData.startsWith("pump_volume") || responseData.startsWith(
                    "get_pump_volume"
                )
            ) {
                // A start_pump reply counts only while the pump is not reported off: for
                // pump_volume:{"result":{"pump_status":"pump_off"}} the state is pump_off and
                // false is returned, while an unparsable payload falls through to true.
                if (responseData.startsWith("pump_volume") || responseData.startsWith("get_pump_volume")) {
                    try {
                        var state: String
                        val json = JSONObject(responseData.substringAfter(":", ""))
                        // A result key that is not an object yields pump_off; without result, a
                        // missing top-level pump_status yields an empty string, which counts as
                        // running.
                        state = if (json.has("result")) {
                            json.optJSONObject("result")?.optString("pump_status") ?: "pump_off"
                        } else {
                            json.optString("pump_status").orEmpty()
                        }
                        return state != "pump_off"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                } else {
                    return true
                }
            }
        }

        if (commandString?.startsWith("get_device_info") == true) {
            return responseData.startsWith("device_info") || responseData.startsWith("set_device_info")
        }

        if (commandString?.startsWith("set_device_info") == true) {
            return responseData.startsWith("device_info") || responseData.startsWith("set_device_info")
        }

        if (commandString?.startsWith("get_pump_volume") == true) {
            if (checkDataAvailable) {
                return true
            }
            return responseData.startsWith("pump_volume") || responseData.startsWith("final_pump_volume") || responseData.startsWith(
                "get_transaction"
            )
        }

        if (commandString?.startsWith("get_transaction") == true) {
            if (checkDataAvailable) {
                return true
            }
            return responseData.startsWith("pump_volume") || responseData.startsWith("final_pump_volume") || responseData.startsWith(
                "get_transaction"
            )
        }

        if (commandString?.startsWith("get_error") == true) {
            return responseData.startsWith("get_all_errors")
        }

        if (commandString?.startsWith("get_tank_info") == true) {
            return responseData.startsWith("tank_info")
        }

        if (commandString?.startsWith("end_pump") == true) {
            return responseData.startsWith("final_pump_volume") || responseData.startsWith("pump_end") || responseData.startsWith(
                "end_pump"
            )
        }

        if (commandString?.startsWith("get_error") == true) {
            return responseData.startsWith("get_all_errors")
        } else if (commandString?.startsWith("start_upgrade") == true) {
            return responseData.startsWith("start_upgrade")
        } else if (commandString?.startsWith("get_upgrade_status") == true) {
            return responseData.startsWith("get_upgrade_status")
        }
        // Commands not listed, such as a plain reset, match only through the echo check above.
        return false
    }

    fun getCommandData(): String? {
        // A null mData is treated as empty, e.g. commandString reset with mData null gives reset.
        return "$commandString${mData.orEmpty()}"
    }

    fun needWaitFullResponse(responseData: String?): Boolean {
        if (responseData.isNullOrEmpty()) {
            return false
        }
        // Only these four reply kinds are checked, and the text after the first colon must parse
        // as a JSONObject: final_pump_volume:{"v":1 returns true and final_pump_volume:{"v":1}
        // returns false. A reply with no colon leaves an empty string, which never parses, so it
        // also returns true.
        if (responseData.startsWith("get_all_errors") ||
            responseData.startsWith("get_all_transactions") ||
            responseData.startsWith("get_transaction") ||
            responseData.startsWith("final_pump_volume")
        ) {
            try {
                JSONObject(responseData.substringAfter(":", ""))
            } catch (e: Exception) {
                e.printStackTrace()
                return true
            }
        }
        return false
    }

    fun getCommandInfo(): String? {
        return "Offset:${mTankOffset} ||Data:${getCommandData()}"
    }

    fun isResetCb2(): Boolean {
        // Requires commandString to be exactly reset, plus mData that contains type in any case or
        // is longer than four characters. Elvis binds before >, so a null mData counts as length
        // 0; e.g. mData 12345 gives true and abc gives false.
        return (commandString == "reset" && mData?.contains("type", true) == true) || (commandString == "reset" && mData?.length ?: 0 > 4)
    }
}
