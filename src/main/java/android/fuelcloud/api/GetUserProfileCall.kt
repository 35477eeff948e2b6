/*
 * Invoking it returns the result of APIHelperImp.getUserProfile, called with no arguments.
 */
package android.fuelcloud.api

class GetUserProfileCall(
    private val imp: APIHelperImp
) {
    suspend operator fun invoke() = imp.getUserProfile()
}
