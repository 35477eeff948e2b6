/*
 * Invoking it returns the result of APIHelperImp.getLatestPackage, called with no arguments.
 */
package android.fuelcloud.api

class GetLatestPackageCall(
    private val imp: APIHelperImp
) {
    suspend operator fun invoke() = imp.getLatestPackage()
}
