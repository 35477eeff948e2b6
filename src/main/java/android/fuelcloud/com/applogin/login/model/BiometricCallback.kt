/*
 * Wraps a biometric result callback: it always forwards the result first, and calls reLogin on the
 * view model only on success.
 */
package android.fuelcloud.com.applogin.login.model

internal class BiometricCallback(
    private val callBack: (Boolean) -> Unit,
    private val loginViewModel: LoginViewModel
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        callBack.invoke(isSuccess)
        if (isSuccess) {
            loginViewModel.reLogin()
        }
    }
}
