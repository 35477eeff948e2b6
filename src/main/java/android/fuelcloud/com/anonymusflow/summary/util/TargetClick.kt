package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.models.TargetSummaryModel
import kotlin.jvm.internal.Lambda

/**
 * No-argument click handler. It reads target.transactionID on each click and passes it to
 * onClickTarget.
 */
class TargetClick(
    private val onClickTarget:(String) -> Unit,
    private val target:TargetSummaryModel
): Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() = clickTarget()
    private fun clickTarget() {
        onClickTarget(target.transactionID)
    }
}
