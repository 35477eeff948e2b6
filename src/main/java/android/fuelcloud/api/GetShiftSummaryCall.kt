/*
 * Binds one shiftId at construction and forwards it to APIHelperImp.getShiftSummary when invoked.
 */
package android.fuelcloud.api

class GetShiftSummaryCall(
    private val imp: APIHelperImp,
    private val shiftId: String
) {
    suspend operator fun invoke() = imp.getShiftSummary(shiftId)
}
