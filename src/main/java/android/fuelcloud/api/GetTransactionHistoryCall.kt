/*
 * Forwards the page number given at construction to APIHelperImp.getTransactionHistory when
 * invoked.
 */
package android.fuelcloud.api

class GetTransactionHistoryCall(
    private val imp: APIHelperImp,
    private val page: Int?
) {
    suspend operator fun invoke() = imp.getTransactionHistory(page)
}
