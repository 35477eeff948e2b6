package android.fuelcloud.api.resmodel

/** Part of a shift summary (ShiftSummaryGroupTransactionModel): the shift's truck, driver and times. */
class DeliveryTransactonDetailModel(
    var truckName: String? = null,
    var driverName: String? = null,
    var shiftStart: String? = null,
    var shiftEnd: String? = null
)
