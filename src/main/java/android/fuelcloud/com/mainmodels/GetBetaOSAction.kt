/*
 * Splits a beta OS link into a scheme-plus-host base URL, a path and a "token" query parameter,
 * then requests version info through the view model's API service.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.VersionModel
import android.fuelcloud.com.FuelCloudApp
import android.location.Location
import android.net.Uri

class GetBetaOSAction(
    private val uri: Uri,
    private val viewModel: MainViewModel
) {

    suspend operator fun invoke(location: Location?) : ResponseApi<VersionModel> {
        val baseUrl = "${uri.scheme}://${uri.host}"
        // A missing token or path is sent as an empty string; the location argument is never used.
        val token = uri.getQueryParameter("token") ?: ""
        return viewModel.apiService.getBetaOS(
            baseUrl = baseUrl,
            path = uri.path ?: "",
            token = token,
            context = FuelCloudApp.instance
        )
    }
}
