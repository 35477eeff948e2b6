package android.fuelcloud.com.mainmodels

/** The beta OS request failed: the request-failed error (1000) shows, as for a refused answer. */
fun getBetaOSFailure(model: MainViewModel) {
    model.showError(1000)
}
