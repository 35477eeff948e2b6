/*
 * Invoking it returns the result of APIHelperImp.getTruckSite, called with no arguments.
 */
package android.fuelcloud.api

class GetTruckSiteCall(
    private val imp: APIHelperImp
) {
    suspend operator fun invoke() = imp.getTruckSite()
}
