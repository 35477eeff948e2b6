package android.fuelcloud.api.resmodel

/** Part of a shift summary (ShiftSummaryGroupTransactionModel): one product's transactions and their volume. */
class ProductGroupTransactionModel(
    var productName: String? = null,
    var totalVolume: Double = 0.0,
    var transactions: ArrayList<HistoryTransactionModel> = arrayListOf()
)
