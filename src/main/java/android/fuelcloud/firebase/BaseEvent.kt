/*
 * Serves as the base for analytics events that gather key/value parameters in a map and pass them
 * to FirebaseLogEvents.mapFirebaseEvent. initData resets the map and stamps the start time. put,
 * logDuration and the user and relay setters then add fields. end adds the total duration and an
 * optional failure reason, sends the map and clears it. Because one map is reused, each instance
 * tracks one event at a time.
 */
package android.fuelcloud.firebase

import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.fcdevices.FCDeviceScan
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.PREFIX_WIFI
import org.json.JSONObject

abstract class BaseEvent() {
	val mapData = hashMapOf<String, Any>()

	fun initData(info: JSONObject? = null) {
		mapData.clear()
		put("start_timestamp", System.currentTimeMillis())
		putDeviceInfo(info)
		// wifi_rssi is added only when a helper exists and returns a value.
		NetworkHelper.currentHelper?.getRssIDBm()?.let { put("wifi_rssi", it) }
	}

	fun putDeviceInfo(info: JSONObject?) {
		info?.let {
			put("cb_device_info", it)
			// These fields come from the nested "result" object. Because optString returns an
			// empty string for missing keys, absent fields are stored as empty strings.
			it.optJSONObject("result")?.let { result ->
				put("cb_fw_version", result.optString("fw_version"))
				put("hw_version", result.optString("hw_version"))
				put("cb_os_version", result.optString("os_version"))
				put("serial", result.optString("serial_number"))
				put("cb_ssid", result.optString("ssid"))
				put("cb_device_type", result.optString("device_type"))
			}
			// local_ip is read from the top level of info, not from "result".
			put("ip_connect", it.optString("local_ip"))
		}
	}

	fun put(key: String, obj: Any?) {
		obj?.let {
			mapData[key] = obj
		}
	}

	fun logDuration(param: String, paramStart: String) {
		try {
			// paramStart must hold a Long stored earlier, otherwise the cast throws, the error is
			// caught and param is not recorded. For example, a start of 1000 and a current time of
			// 1600 store 600.
			val durations = (System.currentTimeMillis() - (mapData[paramStart] as Long))
			put(param, durations)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	fun end(event: String, failReason: String? = null) {
		// Without a start stamp nothing is sent, but the map is still cleared.
		if (mapData.containsKey("start_timestamp")) {
			try {
				val durations = (System.currentTimeMillis() - (mapData["start_timestamp"] as Long))
				put("durations", durations)
				failReason?.let {
					put("fail_reason", failReason)
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			FirebaseLogEvents.mapFirebaseEvent(mapData, event)
		}
		mapData.clear()
	}

	open fun logTime(param: String, paramStart: String, failReason: String? = null) {
		// The base version only records the step duration; subclasses may also end the event when
		// failReason is non-null.
		logDuration(param, paramStart)
	}

	/** Assigning it records the user's fields, as setUserUpdate does. */
	var userUpdate: UserEntity? = null
		@JvmName("assignUserUpdate") set(value) {
			field = value
			// Keeps the property and the recorded map fields in step on every assignment.
			setUserUpdate(value)
		}

	open fun setUserUpdate(user: UserEntity?) {
		put("driver_id", user?.id)
		put("company_id", user?.companyID)
		// A driverType of 2 maps to "Admin"; any other value or a null user maps to "Driver".
		if (user != null && user.driverType == 2) {
			put("driver_type", "Admin")
		} else {
			put("driver_type", "Driver")
		}
	}

	fun setRelayConnect(relay: RelayEntity?) {
		put("serial", relay?.serial)
		put("tank_offset", relay?.tankOffset)
		// When relay is null, the name passed along is the text "null".
		FCDeviceScan.getRssiValue(relay?.relayWifiName(PREFIX_WIFI).toString(), true) {
			// The callback runs inside getRssiValue, storing 0 when no device matches.
			put("ble_rssi", it)
		}
	}
}
