package android.fuelcloud.api.resmodel

/** Part of a shift summary (ShiftSummaryGroupTransactionModel): a register's totalizers over the shift's deliveries. */
class TransactonRegisterModel(
    var registerName: String? = null,
    var startTotalizer: Double = 0.0,
    var endTotalizer: Double = 0.0
)
