/*
 * Stores the country list from a countries request in the view model state and clears loading. On
 * failure only the error code is recorded, and the earlier countries value is left as it was.
 */
package android.fuelcloud.com.applogin.login.model

import android.fuelcloud.api.resmodel.CountriesModel
import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.StatusApi

internal suspend fun LoginViewModel.handleUserFlagResponse(response: ResponseApi<*>) {
    if (response.status == StatusApi.SUCCESS) {
        viewModelState.value = viewModelState.value.copy(
            isLoading = false,
            countries = response.data as List<CountriesModel>?
        )
    } else {
        viewModelState.value = viewModelState.value.copy(
            isLoading = false,
            errorCode = response.error?.code
        )
    }
}
