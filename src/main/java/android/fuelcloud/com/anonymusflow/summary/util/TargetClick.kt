/*
 * Turns a target into a no-argument click handler that passes the target's transaction ID to the
 * supplied callback.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.models.TargetSummaryModel

class TargetClick(
    private val onClickTarget: (String) -> Unit,
    private val target: TargetSummaryModel
) : () -> Unit {
    override fun invoke() = clickTarget()
    private fun clickTarget() {
        onClickTarget(target.transactionID)
    }
}
