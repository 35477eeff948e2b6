/*
 * Fixes one locationId and forwards it to APIHelperImp.getTankSite on each invocation.
 */
package android.fuelcloud.api

class GetTankSiteCall(
    private val imp: APIHelperImp,
    private val locationId: String
) {
    suspend operator fun invoke() = imp.getTankSite(locationId)
}
