package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

/**
 * Both parts are optional; a missing key leaves the field null.
 */
class FieldInfoModel {
    @SerializedName("custom_fields")
    var customFields: List<CustomFieldsModel>? = null
    @SerializedName("device_port_info")
    var devicePortInfo: DevicePortInfoModel? = null
}
