/*
 * Derives the values the summary and receipt screens show from the active pump's transaction list,
 * recomputing them on each read because they are getters. shown narrows the list to the
 * transaction whose id equals transactionID, or keeps all of them when that id is empty. Totals,
 * times, tank, close reason and printed fields come from shown, while listTarget and listRegister
 * cover every transaction. Volumes and totalizers are formatted with the pump's kFactor, money
 * with a fixed 100.0.
 */
package android.fuelcloud.com.anonymusflow.summary.data

import android.content.Context
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.models.RegisterSummaryModel
import android.fuelcloud.com.models.TargetSummaryModel
import android.fuelcloud.com.utils.formatVolumeCB
import android.fuelcloud.com.utils.getLimitsData
import android.fuelcloud.com.utils.getTimeFromTimeMilli
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.PumpActivateEntity
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.databases.UserEntity

/**
 * The Summary screen's state: the transactions of the active pump, summed (summary) or one of
 * them (receipt, transactionID set). errorShow is the dialog code: 0 none, 1 loading.
 */
data class SummaryData(
    val errorShow: Int,
    val pumpActivateEntity: PumpActivateEntity?,
    val mCurrentRelayLogin: RelayEntity?,
    val currentDriver: UserEntity?,
    val appDatabase: AppDatabase,
    val isLimitAlert: Boolean,
    val deviceStillAlive: Boolean,
    val localPrintMessage: String? = null,
    val refreshTime: Long = 0L,
    val transactionID: String = "",
    val isShowDetail: Boolean = false,
    val isShowRegister: Boolean = false,
    val autoPrint: Boolean = false,
    val isCreateBitmap: Boolean = false,
    val errorCB: Int = 0,
) {
    /**
     * With no active pump the list is empty, so sums come to 0 and names to "".
     */
    private val transactions: List<TransactionEntity> get() = pumpActivateEntity?.listTransaction ?: emptyList()

    /** The transactions shown: the one picked, else all. */
    private val shown: List<TransactionEntity>
        get() = if (transactionID.isEmpty()) transactions else transactions.filter { it.id == transactionID }

    /**
     * A missing, zero or negative kFactor becomes 100.0; e.g. a stored 0.0 is read as 100.0.
     */
    private val kFactor: Double get() = pumpActivateEntity?.kFactor?.takeIf { it > 0.0 } ?: 100.0
    private val unit: String get() = pumpActivateEntity?.unit ?: ""

    /**
     * Only driverType 2 counts as admin.
     */
    val isAdmin: Boolean get() = currentDriver?.driverType == 2
    val closeReason: Int get() = shown.lastOrNull()?.closeReason ?: 0
    val siteName: String get() = pumpActivateEntity?.siteName ?: ""
    val tankName: String get() = shown.lastOrNull()?.tankName ?: ""
    val pumpName: String get() = pumpActivateEntity?.relayName ?: ""
    val productName: String get() = pumpActivateEntity?.productName ?: ""
    val driverName: String get() = currentDriver?.name ?: ""
    val targetName: String get() = pumpActivateEntity?.targetName ?: ""
    /**
     * Found by the exact label "Odometer" among the printed fields; null when that label is
     * absent.
     */
    val odometer: String? get() = fieldPrint?.entries?.firstOrNull { it.key == "Odometer" }?.value

    private val volume: Double get() = shown.sumOf { it.volume ?: 0.0 }
    val totalVolume: String get() = "${formatVolumeCB(volume, kFactor)} $unit"
    /**
     * The start totalizer comes from the first shown transaction and the end from the last, in
     * list order.
     */
    val totalStart: String get() = formatVolumeCB(shown.firstOrNull()?.startTotalizer ?: 0.0, kFactor)
    val totalEnd: String get() = formatVolumeCB(shown.lastOrNull()?.endTotalizer ?: 0.0, kFactor)
    /**
     * Money always uses 100.0 as the factor, never the pump's kFactor.
     */
    val pricePerUnit: String get() = "$" + formatVolumeCB(pumpActivateEntity?.priceWithTax ?: 0.0, 100.0)
    // A transaction's price and tax are per unit, as its upload reads them.
    val totalTax: String get() = "$" + formatVolumeCB(shown.sumOf { (it.tax ?: 0.0) * (it.volume ?: 0.0) }, 100.0)
    /**
     * Each transaction is priced before summing: 3.0 × 10 plus 3.0 × 5 gives 45.0; a null price or
     * volume adds 0.
     */
    val totalPrice: String get() = "$" + formatVolumeCB(shown.sumOf { (it.price ?: 0.0) * (it.volume ?: 0.0) }, 100.0)

    /** The driver's answers to the fields marked for the receipt, by label. */
    val fieldPrint: HashMap<String, String>?
        get() = shown.lastOrNull()?.fields?.filter { it.mPrinted == 1 }
            ?.associateTo(HashMap()) { (it.label ?: "") to (it.answer ?: "") }

    /** One row per transaction: its target and volume. */
    val listTarget: ArrayList<TargetSummaryModel>
        get() = ArrayList(transactions.map {
            // Every row takes the pump's own targetName and transfer flag, so only the volume and
            // the id differ between rows.
            TargetSummaryModel(
                tankTransfer = tankTransfer(),
                targetName = targetName,
                volume = "${formatVolumeCB(it.volume ?: 0.0, kFactor)} $unit",
                volumeDouble = it.volume,
                transactionID = it.id
            )
        })

    fun tankTransfer(): Boolean = pumpActivateEntity?.tankTransfer() == true

    /**
     * The stored epoch is multiplied by 1000 before formatting in 24-hour form, and withTime is
     * passed as isPrint; with no transaction the result is "".
     */
    fun getStartTime(withTime: Boolean): String =
        shown.firstOrNull()?.startEpoc?.let { getTimeFromTimeMilli(it * 1000, isTwelveHoursFormat = false, isPrint = withTime) } ?: ""

    fun getEndTime(withTime: Boolean): String =
        shown.lastOrNull()?.endEpoc?.let { getTimeFromTimeMilli(it * 1000, isTwelveHoursFormat = false, isPrint = withTime) } ?: ""

    /**
     * A null offline flag, or no transaction at all, counts as online.
     */
    fun transactionOnline(): Boolean = (shown.lastOrNull()?.offline ?: 0) == 0

    /**
     * A picked transaction, or only one transaction, shows no summary; two transactions with an
     * empty transactionID give true.
     */
    fun showSummary(): Boolean = transactionID.isEmpty() && transactions.size > 1

    fun showReceiptDetails(): Boolean = transactionID.isNotEmpty()

    fun showFillAnOther(): Boolean = !isLimitAlert && deviceStillAlive

    /**
     * Null when getLimitsData finds no limits for this driver and pump.
     */
    fun getLimitsShow(context: Context): String? =
        getLimitsData(currentDriver, mCurrentRelayLogin, unit)?.let { "${it.showLimits(true)} ${it.getLimitsPeriod(context)}" }

    fun autoPrintEnable(): Boolean = mCurrentRelayLogin?.tankEntity?.mAutoPrinting == 1

    /**
     * The pump and errorCB are passed along with the code for the dialog to use.
     */
    fun showErrorCode(context: Context): DialogModel? =
        createDialogModel(context, errorShow, mCurrentRelayLogin, msgCode = localPrintMessage, cb1Code = errorCB)

    /** One row per transaction: its register and the register's totalizers (an offload's Registers). */
    val listRegister: List<RegisterSummaryModel>
        get() = transactions.map {
            RegisterSummaryModel(
                registerName = it.sRegisterName,
                totalStart = formatVolumeCB(it.startTotalizer ?: 0.0, kFactor),
                totalEnd = formatVolumeCB(it.endTotalizer ?: 0.0, kFactor),
                start = it.startTotalizer,
                end = it.endTotalizer
            )
        }
}
