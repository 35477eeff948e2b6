/*
 * Stores the arguments for one getBetaOS request and passes them unchanged to APIHelperImp when
 * invoked.
 */
package android.fuelcloud.api

import android.content.Context

class GetBetaOSCall(
    private val imp: APIHelperImp,
    private val baseUrl: String,
    private val path: String,
    private val token: String,
    private val context: Context
) {
    /**
     * Suspends, so it must be called from a coroutine or another suspend function.
     */
    suspend operator fun invoke() = imp.getBetaOS(baseUrl, path, token, context)
}
