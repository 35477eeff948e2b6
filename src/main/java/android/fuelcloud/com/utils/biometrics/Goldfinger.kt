/*
 * Wraps androidx.biometric for weak-class biometrics. The capability checks read
 * BiometricManager's status, and authenticate builds a BiometricPrompt from PromptParams on the
 * caller's FragmentActivity. Every outcome reaches one Callback on the activity's main executor as
 * a Result. The prompt field is the only state: it is set while a prompt may still be showing and
 * cleared when that prompt ends or is cancelled.
 */
package android.fuelcloud.com.utils.biometrics

import android.content.Context
import android.fuelcloud.utils.DebugLog

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * The app's wrapper over androidx.biometric: ManagerBiometrics asks it what the device can do and
 * shows the system biometric prompt through it. Written from its callers; only what they call.
 */
class Goldfinger private constructor(private val context: Context, private val logEnabled: Boolean) {
    /**
     * The prompt that may still be showing. It becomes null once it succeeds, errors or is
     * cancelled, so cancel only acts on a live prompt.
     */
    private var prompt: BiometricPrompt? = null

    /**
     * SUCCESS and ERROR end a prompt, and ERROR carries the system's error text. INFO reports a
     * rejected attempt while the prompt stays open.
     */
    enum class Type { SUCCESS, INFO, ERROR }

    class Result(private val type: Type, private val message: String?) {
        fun type() = type
        fun message() = message
    }

    interface Callback {
        /**
         * Receives exceptions thrown while the prompt is created or started. Outcomes of the
         * prompt itself come through onResult instead.
         */
        fun onError(e: Exception)
        fun onResult(result: Result)
    }

    class Builder(private val context: Context) {
        private var logEnabled = false
        fun logEnabled(enabled: Boolean) = apply { logEnabled = enabled }
        /**
         * The application context is kept so the wrapper does not hold on to an activity. The
         * given context is used only when it has no application context.
         */
        fun build() = Goldfinger(context.applicationContext ?: context, logEnabled)
    }

    class PromptParams private constructor(val activity: FragmentActivity, val info: BiometricPrompt.PromptInfo) {
        class Builder(private val activity: FragmentActivity) {
            /**
             * Only weak biometrics are allowed, not the device credential. In that case androidx
             * requires a non-empty negativeButtonText, and build throws without one.
             */
            private val info = BiometricPrompt.PromptInfo.Builder().setAllowedAuthenticators(BIOMETRIC_WEAK)
            fun title(title: String) = apply { info.setTitle(title) }
            fun subtitle(subtitle: String) = apply { info.setSubtitle(subtitle) }
            fun negativeButtonText(text: String) = apply { info.setNegativeButtonText(text) }
            fun confirmationRequired(required: Boolean) = apply { info.setConfirmationRequired(required) }
            fun build() = PromptParams(activity, info.build())
        }
    }

    /**
     * Queried on every call, so results follow enrolment or hardware changes without a new
     * instance.
     */
    private fun status() = BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK)

    fun canAuthenticate() = status() == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * True for every status except the three hardware ones. A status this wrapper does not list
     * also counts as having hardware.
     */
    fun hasFingerprintHardware() = status() !in listOf(
        BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE,
        BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
        BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED
    )

    /**
     * Example: BIOMETRIC_ERROR_NONE_ENROLLED makes hasFingerprintHardware true but this false, and
     * canAuthenticate false. BIOMETRIC_SUCCESS makes all three true.
     */
    fun hasEnrolledFingerprint() = hasFingerprintHardware() && status() != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED

    /**
     * A rejected finger gives an INFO result and the prompt stays open; success or an error (the
     * user's cancel included) ends it.
     */
    fun authenticate(params: PromptParams, callback: Callback) {
        // A prompt still open from an earlier call is cancelled first, so at most one prompt is
        // held.
        cancel()
        try {
            val executor = ContextCompat.getMainExecutor(params.activity)
            prompt = BiometricPrompt(params.activity, executor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    // Cleared on success and on error so that a later cancel does not act on a
                    // finished prompt.
                    prompt = null
                    callback.onResult(Result(Type.SUCCESS, null))
                }

                override fun onAuthenticationFailed() {
                    callback.onResult(Result(Type.INFO, "authentication failed"))
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    prompt = null
                    if (logEnabled) DebugLog.e("Goldfinger error $errorCode: $errString")
                    callback.onResult(Result(Type.ERROR, errString.toString()))
                }
            }).also { it.authenticate(params.info) }
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    fun cancel() {
        prompt?.cancelAuthentication()
        prompt = null
    }
}
