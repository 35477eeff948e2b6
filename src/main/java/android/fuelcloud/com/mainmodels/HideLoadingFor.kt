/*
 * Hides the model's loading indicator by delegating to hideLoading.
 */
package android.fuelcloud.com.mainmodels

fun hideLoadingFor(model: MainViewModel) {
    model.hideLoading()
}
