package android.fuelcloud.com.anonymusflow.pumping.data

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.data.PumpItem
import android.fuelcloud.com.models.LimitsDetailsModel
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.utils.formatVolumeCB
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.UserEntity
import androidx.compose.ui.graphics.Color

/**
 * The Pumping screen's state, read from the active pump (pumpItem) each poll.
 * errorCodeFuel is the dialog code: 0 none, 1 an end_pump under way, 15 the "fill another"
 * confirmation, else the pump's own notice (8 no flow, 9/33 pump done, 34 inactivity, 203 SD
 * card). mCurrentCommand is the command waiting for the device ("end_pump").
 */
data class PumpingData(
    val driverTankLogin: UserEntity?,
    val mCurrentRelayLogin: RelayEntity?,
    val pumpItem: PumpItem?,
    val autoReturn: Boolean,
    val onePumpModeID: String?,
    val appDatabase: AppDatabase,
    val transactionHitLimits: Boolean,
    val limitsData: LimitsDetailsModel?,
    val noflowTimeout: Long,
    val isReset: Boolean = true,
    val errorCodeFuel: Int = 0,
    val currentVolume: Double = 0.0,
    val currentTimeMillis: Long = 0L,
    val mCurrentCommand: String = "",
    val isEndProduct: Boolean = false,
    val statusMessage: String = "",
) {
    private val activate get() = pumpItem?.pumpActivateEntity

    // Each poll writes a new currentTimeMillis, which restarts the screen's poll; it runs while a pump
    // is shown, an end under way included, so the stop that end brings moves the screen on.
    val timeFuel: Long get() = currentTimeMillis
    val getVolume: Boolean get() = pumpItem != null

    /** A dialog the user is answering (or an end under way, until the pump stops) stays; otherwise the pump's notice. */
    fun getErrorCodeFuel(pump: PumpItem): Int =
        if (errorCodeFuel == 15 || (errorCodeFuel == 1 && pump.pumpActivateEntity.isPumping)) errorCodeFuel
        else pump.pumpActivateEntity.returnErrorCode()

    /** Several pumps may run at once unless one-pump mode is set. */
    fun canMultiple(): Boolean = onePumpModeID.isNullOrEmpty()

    /** With auto return on, a pump that has started leaves for the pumps list once. */
    fun getAutoReturnPumpList(pump: PumpItem): Boolean =
        autoReturn && isReset && pump.pumpActivateEntity.isPumping && pump.volume > 0.0

    /** The pump stopped: the screen moves on to the summary (or the next target). */
    fun checkMoveScreen(): Boolean = activate?.isPumping == false && errorCodeFuel == 0

    fun checkPumpDone(): Boolean = activate?.isPumping != true

    fun showErrorCode(context: Context): DialogModel? = createDialogModel(context, errorCodeFuel, pumpItem, msgCode = statusMessage)

    val backgroundColor: Color get() = if (fuelingInProgress()) FCMainColor else FCBGColor
    val textPumpColor: Color get() = if (fuelingInProgress()) While else FCMainColor

    fun fuelingInProgress(): Boolean = activate?.isPumping == true && (pumpItem?.volume ?: 0.0) > 0.0

    fun isTankTransfer(): Boolean = activate?.tankTransfer() == true
    val targetName: String get() = activate?.targetName ?: ""
    val capacity: Any? get() = activate?.capacity?.takeIf { it > 0.0 }
    val unitName: String get() = activate?.unit ?: ""
    val kFactor: Double get() = activate?.kFactor ?: 100.0
    val limits: LimitsDetailsModel? get() = if (transactionHitLimits) null else limitsData

    /** The volume pumped, or (false) its price. */
    fun volumeCount(isVolume: Boolean): String {
        val volume = pumpItem?.volume ?: 0.0
        return if (isVolume) formatVolumeCB(volume, kFactor)
        else "$" + formatVolumeCB(volume * (activate?.priceWithTax ?: 0.0), 100.0)
    }

    fun enablePrice(): Boolean = activate?.priceEnable == true
    fun getUnitNameFull(context: Context): String = mCurrentRelayLogin?.tankEntity?.unitNameFull ?: unitName

    // The tank card sizes to its content when it holds the LCR meter's extra lines.
    fun enableTankInfoFillToConstraints(): Boolean = !isLcrPump()
    fun isLcrPump(): Boolean = activate?.lcrDevice == true

    val relayName: String get() = activate?.relayName ?: ""
    val flowrate: String get() = formatVolumeCB(pumpItem?.mCurrentTransaction?.pumpRate ?: 0.0, kFactor)
    fun getFlowrateUnit(context: Context): String = "$unitName/min"
    val totalizer: String get() = formatVolumeCB(pumpItem?.mCurrentTransaction?.endTotalizer ?: 0.0, kFactor)
    val preset: String? get() = activate?.presetValue?.takeIf { it > 0.0 }?.let { "${formatVolumeCB(it, kFactor)} $unitName" }
    val productName: String get() = activate?.productName ?: ""

    fun pricePerUnit(context: Context): String? =
        if (enablePrice()) "$" + formatVolumeCB(activate?.priceWithTax ?: 0.0, 100.0) + "/" + unitName else null

    val tankName: String get() = mCurrentRelayLogin?.tankEntity?.name ?: ""

    /** "Fill another" ends the running fill for the next target (after its confirmation, 15); none past a limit. */
    fun showFillAnOther(): Boolean = !transactionHitLimits && activate?.isPumping == true

    fun getEndNameButton(context: Context): String =
        context.getString(if (activate?.isPumping == true) R.string.End else R.string.Done)
}
