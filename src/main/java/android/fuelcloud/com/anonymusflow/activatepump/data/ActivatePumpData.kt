package android.fuelcloud.com.anonymusflow.activatepump.data

import android.content.Context
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.models.LimitsDetailsModel
import android.fuelcloud.com.utils.getLimitsData
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.databases.VehicleEntity

/**
 * The Activate screen's state: the pump, product, driver and target shown, the preset and the
 * start's outcome. presetType is the preset's kind (0 volume, 1 money, the preset dialog's
 * unit index) and presetValue its amount as typed. errorCode 0 is idle, 1 a start in progress,
 * any other value a dialog code; deviceErrorCode is the device's own error code of a failed start.
 */
data class ActivatePumpData(
    val relayLogin: RelayEntity?,
    val driver: UserEntity?,
    val targetPump: Any?,
    val hasNetwork: Boolean,
    val showPreset: Boolean = false,
    val presetValue: String = "",
    val presetType: Int = 0,
    val errorCode: Int = 0,
    val serverErrorMsg: String = "",
    val deviceErrorCode: Int = 0,
    val showLoading: Boolean = false,
) {
    private val unit: String? = relayLogin?.tankEntity?.getInventoryUnit

    val relayName: String = relayLogin?.name ?: ""
    val productName: String = relayLogin?.tankEntity?.productName ?: relayLogin?.tankEntity?.product?.name ?: ""
    val driverName: String = driver?.name ?: ""
    val isTankTransfer: Boolean = targetPump is TankEntity
    val targetName: String = when (targetPump) {
        is VehicleEntity -> targetPump.name
        is TankEntity -> targetPump.name ?: ""
        else -> ""
    }
    val targetProduct: String = (targetPump as? TankEntity)?.productName ?: ""
    val isLCR: Boolean = relayLogin?.isLCR == true

    // Money amounts take 2 decimals, volumes 2 (3 on LCR meters).
    val decimal: Int = if (isLCR && presetType != 1) 3 else 2
    val presetTypeShow: Int = presetType
    val presetAmount: Double = presetValue.toDoubleOrNull() ?: 0.0
    val presetValueShow: String = when {
        presetValue.isEmpty() -> ""
        presetType == 1 -> "$$presetValue"
        else -> "$presetValue ${getUnitName(true)}"
    }

    fun getUnitName(short: Boolean): String {
        if (presetType == 1) return "$$$"
        return when (unit) {
            "l" -> if (short) "l" else "Liters"
            "quart" -> if (short) "qt" else "Quarts"
            else -> if (short) "gal" else "Gallons"
        }
    }

    fun getUnitNamePreset(context: Context): String = relayLogin?.tankEntity?.unitNameFull ?: getUnitName(false)

    fun getLimitDriverText(context: Context): String? =
        getLimitsData(driver, relayLogin, unit)?.let { "${it.showLimits()} ${it.getLimitsPeriod(context)}" }

    /**
     * 813 when the preset is not a positive amount, 117 when it passes the vehicle's capacity or
     * the driver's remaining amount; null when it fits.
     */
    fun overLimit(type: Int, value: String): Int? {
        val amount = value.toDoubleOrNull() ?: return null
        if (amount <= 0.0) return 813
        if (type == 1) return null
        val capacity = (targetPump as? VehicleEntity)?.capacity ?: 0.0
        if (capacity > 0.0 && amount > capacity) return 117
        // What is left of the driver's amount limit (the network's at a network pump).
        val network = relayLogin?.isNetworkPump() == true
        val limit = (if (network) driver?.limitNetwork else driver?.limitUser)?.amount ?: return null
        val used = if (network) driver?.accumulatedNetwork else driver?.accumulatedEntity
        val remain = LimitsDetailsModel(limit.max, used?.amount ?: 0.0, limit.period, unit ?: "gal", "amount").getRemain()
        if (amount > remain.toDouble()) return 117
        return null
    }

    /**
     * A start was under way (or asked again after a reconnect).
     */
    fun isActivatePump(): Boolean = errorCode == 1

    fun showErrorCode(context: Context): DialogModel? =
        createDialogModel(context, errorCode, relayLogin, msgCode = serverErrorMsg, cb1Code = deviceErrorCode)
}
