/*
 * Fixes one locationId and forwards it to APIHelperImp.getDeliveryPump on each invocation.
 */
package android.fuelcloud.api

class GetDeliveryPumpCall(
    private val imp: APIHelperImp,
    private val locationId: String
) {
    suspend operator fun invoke() = imp.getDeliveryPump(locationId)
}
