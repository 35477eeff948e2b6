package android.fuelcloud.com.utils

import android.fuelcloud.api.resmodel.DeliveryTransactonDetailModel
import android.fuelcloud.api.resmodel.HistoryTransactionModel
import android.fuelcloud.api.resmodel.ProductGroupTransactionModel
import android.fuelcloud.api.resmodel.ShiftSummaryGroupTransactionModel
import android.fuelcloud.api.resmodel.TransactonRegisterModel
import android.fuelcloud.databases.ShiftEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.databases.model.SiteEntity
import android.fuelcloud.utils.formatVolumeUnit

/** A volume with the decimals its divisor allows (10.0 one, 100.0 two...) and its unit, e.g. "12.5 gal". */
fun formatVolumeLCR(volume: Double, decimal: Double, unit: String?): String =
    formatVolumeUnit(volume, decimal, unit ?: "")

/**
 * A bulk delivery row of the history as the entity the bulk delivery summary reads: tank, site, customer,
 * delivery company and driver, inches, BOL, price and the volume filled.
 */
fun HistoryTransactionModel.convertHistoryToBulkTransaction(): TransactionEntity = TransactionEntity().also {
    it.id = transactionID.ifEmpty { id }
    it.tankId = tankId
    it.tankName = tankName
    it.productID = productId
    it.productName = productName
    it.refCompanyName = refCompanyName
    it.refDestinationName = refDestinationName
    it.siteName = locationName
    it.deliveryCompany = companyName
    it.deliveryDriver = driverName
    it.bolNumber = bolNumber
    it.startingInches = startingInches
    it.endingInches = endingInches
    it.gallonsFilled = gallonsFilled
    it.fillSelection = fillSelection
    it.pricePerGallon = pricePerGallon
    it.inventoryUnit = inventoryUnit
    it.volume = volume
    it.groupID = groupId
    it.groupType = groupType
    it.shiftID = shiftID
    it.type = type
    it.created = created
    it.createdString = getTimeFromTimeMilli((created ?: 0) * 1000, true, true, false)
}

/**
 * A shift's transactions grouped for its summary: loads by product; deliveries and offloads by site, then
 * product; the delivered volume per product and in all; each delivery register's first and last totalizer.
 * A transaction's group type tells a load or an offload; any other is a delivery.
 */
fun convertShiftSummaryGroupTransactionModel(
    list: ArrayList<HistoryTransactionModel>,
    shift: ShiftEntity?
): ShiftSummaryGroupTransactionModel {
    val summary = ShiftSummaryGroupTransactionModel()
    summary.detail = DeliveryTransactonDetailModel(
        truckName = shift?.mSelectTruck?.name,
        driverName = list.firstNotNullOfOrNull { it.driverName },
        shiftStart = shift?.shiftStart,
        shiftEnd = shift?.shiftEnd
    )
    list.firstNotNullOfOrNull { it.inventoryUnit }?.let { summary.inventoryUnit = it }
    summary.decimalNumber = list.maxOfOrNull { it.getMKFormatCount() } ?: 0.0

    fun ArrayList<ProductGroupTransactionModel>.add(item: HistoryTransactionModel) {
        val group = find { it.productName == item.productName }
            ?: ProductGroupTransactionModel(item.productName).also { add(it) }
        group.totalVolume += item.volume ?: 0.0
        group.transactions.add(item)
    }

    fun site(item: HistoryTransactionModel) = SiteEntity(
        id = item.deliveryLocationId,
        name = item.deliveryLocationName ?: item.locationName
    )

    list.sortedBy { it.startTime ?: it.created ?: 0 }.forEach { item ->
        when (item.groupType) {
            "load" -> summary.loadProductGroupTransactions.add(item)
            "offload" -> summary.offloadProductGroupTransactions.getOrPut(site(item)) { arrayListOf() }.add(item)
            else -> {
                summary.deliveryProductGroupTransactions.getOrPut(site(item)) { arrayListOf() }.add(item)
                summary.deliverytotalVolumeOfProduct.add(item)
                summary.totalDeliveryVolume += item.volume ?: 0.0
                val name = item.pumpName ?: return@forEach
                val register = summary.registers.find { it.registerName == name }
                    ?: TransactonRegisterModel(name, item.startTotalizer ?: 0.0).also { summary.registers.add(it) }
                register.endTotalizer = item.endTotalizer ?: register.endTotalizer
            }
        }
    }
    return summary
}
