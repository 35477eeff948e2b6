/*
 * Holds the state for choosing a compartment (tank) to clear during a manual load: error details,
 * user token, app settings, the compartment list and the chosen compartment. updateData,
 * getJsonClearInventory and getShiftUpdate all act on compartmentSelect, so it should be set
 * before they are called. updateData and getShiftUpdate change shared objects in place rather than
 * copies, so other holders of the same list or shift see the changes.
 */
package android.fuelcloud.com.manualloadflow.data

import android.content.Context
import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.api.resmodel.SmsAuthenticateResponse
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.databases.ShiftEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.utils.getCreatedDate
import android.location.Location
import java.util.Date
import org.json.JSONObject

data class LoadCompartmentData(
    val errorCode: Int = 0,
    val message: String = "",
    val userToken: SmsAuthenticateResponse? = null,
    val appSettingResponse: AppSettingResponse? = null,
    val listCompartment: MutableList<TankEntity> = ArrayList(),
    val compartmentSelect: TankEntity? = null
) {
    fun showErrorCode(context: Context): DialogModel? {
        return createDialogModel(context, errorCode, msgCode = message)
    }

    fun updateData(): MutableList<TankEntity> {
        listCompartment.forEach {
            // Matching is by id, not by object identity, so every list entry sharing the selected
            // id has its inventory set to zero.
            if (it.id == compartmentSelect?.id) {
                it.inventory = 0.0
            }
        }

        return listCompartment
    }

    fun getJsonClearInventory(location: Location?): JSONObject {
        val jsObj = JSONObject()
        if (compartmentSelect == null) return jsObj

        jsObj.put("tank_id", compartmentSelect.id)
        jsObj.put("shift_id", appSettingResponse?.shift?.shiftID)
        // When location is null, org.json's put with a null value drops the key, so latitude and
        // longitude are left out rather than sent as null; the same happens to shift_id when there
        // is no shift.
        jsObj.put("latitude", location?.latitude)
        jsObj.put("longitude", location?.longitude)
        jsObj.put("created_string", getCreatedDate())
        // Milliseconds are divided down to whole seconds, e.g. 12_345 ms gives 12.
        jsObj.put("created", Date().time / 1_000)

        return jsObj
    }

    fun getShiftUpdate(): ShiftEntity? {
        // If appSettingResponse or its shift is null, nothing is stored and null is returned.
        appSettingResponse?.shift?.loadCompartment = compartmentSelect
        return appSettingResponse?.shift
    }
}
