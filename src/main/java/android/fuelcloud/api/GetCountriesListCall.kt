/*
 * Invoking it returns whatever APIHelperImp.getCountriesList returns, with no arguments.
 */
package android.fuelcloud.api

/**
 * Takes no request data; each invocation repeats the same call.
 */
class GetCountriesListCall(
    private val imp: APIHelperImp
) {
    suspend operator fun invoke() = imp.getCountriesList()
}
