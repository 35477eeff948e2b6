/*
 * Mutable holder that groups a shift summary's transactions: deliveries and offloads keyed by
 * site, loads and per-product delivery totals as flat lists, plus registers and an overall
 * delivery volume.
 */
package android.fuelcloud.api.resmodel

import android.fuelcloud.databases.model.SiteEntity

import java.util.ArrayList
import java.util.HashMap

class ShiftSummaryGroupTransactionModel {

    var inventoryUnit: String = "gal"
    var decimalNumber = 0.0
    var detail: DeliveryTransactonDetailModel? = null
    var totalDeliveryVolume: Double = 0.0

    /**
     * Keys are SiteEntity objects, so lookups depend on how SiteEntity defines equality and hash
     * code.
     */
    var deliveryProductGroupTransactions: HashMap<SiteEntity, ArrayList<ProductGroupTransactionModel>> =
        HashMap()
    var offloadProductGroupTransactions: HashMap<SiteEntity, ArrayList<ProductGroupTransactionModel>> =
        HashMap()
    var loadProductGroupTransactions: ArrayList<ProductGroupTransactionModel> = arrayListOf()
    var deliverytotalVolumeOfProduct: ArrayList<ProductGroupTransactionModel> = arrayListOf()
    var registers: ArrayList<TransactonRegisterModel> = arrayListOf()

    // Falls back to gallons when no inventory unit is set.
    val unit: String
        get() = inventoryUnit ?: "gal"

}
