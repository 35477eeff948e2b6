/*
 * Holds a register's name with its start and end totals, stored both as text and as numbers.
 */
package android.fuelcloud.com.models

data class RegisterSummaryModel(
    val registerName: String?,
    var totalStart: String?,
    var totalEnd: String?,
    var start: Double?,
    var end: Double?,
)
