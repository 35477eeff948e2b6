/*
 * After waiting the given delay, hides the beta OS prompt and, only if a stored download link is
 * present and valid, runs the beta download request through the model with its response and
 * failure handlers.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.enums.LoadingType
import android.net.Uri
import kotlinx.coroutines.delay

suspend fun getBetaOSDelay(delayTime: Long, model: MainViewModel) {
    delay(delayTime)
    model.waitingDownloadBeta = false
    model.isShowBetaOS.value = false
    if (model.linkDownloadBeta.isNotEmpty()) {
        val uri = Uri.parse(model.linkDownloadBeta)
        // The link is cleared before validation, so a malformed link is dropped for good rather
        // than checked again on a later call.
        model.linkDownloadBeta = ""
        // The download link needs a host, a path and a token
        if (uri.host.isNullOrEmpty() || uri.path.isNullOrEmpty() || uri.getQueryParameter("token").isNullOrEmpty()) {
            return
        }
        model.exec(LoadingType.None, { GetBetaOSAction(uri, model)(it) }, GetBetaOSResponseHandler(model),
            { _, _ -> getBetaOSFailure(model) })
    }
}
