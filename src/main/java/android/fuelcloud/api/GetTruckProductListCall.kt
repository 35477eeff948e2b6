/*
 * Holds search text and forwards it unchanged to APIHelperImp.getTruckProductList when invoked.
 */
package android.fuelcloud.api

class GetTruckProductListCall(
    private val imp: APIHelperImp,
    private val searchValue: String
) {
    suspend operator fun invoke() = imp.getTruckProductList(searchValue)
}
