/*
 * Carries one target's summary: its name, its volume as text and as a number, a transaction ID and
 * two transfer-mode flags.
 */
package android.fuelcloud.com.models

data class TargetSummaryModel(
        val tankTransfer: Boolean = false,
        val targetName:String,
        var volume:String,
        var volumeDouble:Double?=0.0,
        val transactionID:String,
        val jobberFill: Boolean = false
)
