/*
 * Gson model that pairs custom field entities with the device port info, and both start as null.
 */
package android.fuelcloud.api.resmodel

import android.fuelcloud.databases.FieldEntity
import com.google.gson.annotations.SerializedName

class FieldInfoModel {
    @SerializedName("custom_fields")
    var customFields: List<FieldEntity>? = null
    @SerializedName("device_port_info")
    var devicePortInfo: DevicePortInfoModel? = null
}
