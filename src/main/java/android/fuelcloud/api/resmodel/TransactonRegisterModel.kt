package android.fuelcloud.api.resmodel

/** Part of a shift summary (ShiftSummaryGroupTransactionModel). */
class TransactonRegisterModel
