/*
 * Process-wide singleton, reached through shared(), that wraps a Goldfinger instance for biometric
 * checks and login prompts. initGoldFinger must run first: until then every check returns false
 * and authenticateBiometric does nothing. setActivity must supply a MainActivity before
 * authenticateBiometric, because the prompt is built from it with non-null assertions.
 */
package android.fuelcloud.com.utils

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.MainActivity
import android.fuelcloud.com.R
import android.fuelcloud.com.utils.biometrics.Goldfinger
import android.fuelcloud.utils.DebugLog
import com.instabug.library.logging.InstabugLog

class ManagerBiometrics {
    /**
     * Stays null until initGoldFinger runs; callers can read it but not assign it.
     */
    var goldfinger: Goldfinger? = null
        private set
    private var mActivity: MainActivity? = null

    /**
     * Keeps the first non-null activity it receives and ignores later calls, so the prompt always
     * uses that first MainActivity.
     */
    fun setActivity(mActivity: MainActivity?) {
        synchronized(this) {
            if (mActivity != null && this.mActivity == null) {
                this.mActivity = mActivity
            }
        }
    }

    fun initGoldFinger() {
        // Built from the application instance; calling this again replaces the previous instance.
        goldfinger = Goldfinger.Builder(FuelCloudApp.instance).logEnabled(true).build()
    }

    /**
     * Gives the same answer as canAuthenticate, since both call goldfinger.canAuthenticate().
     */
    fun isBiometricEnable(): Boolean {
        if (goldfinger != null) {
            return goldfinger!!.canAuthenticate()
        }
        return false
    }

    fun hasHardwareBiometricDetected() : Boolean{
        if (goldfinger != null) {
            return goldfinger!!.hasFingerprintHardware()
        }
        return false
    }

    fun hasEnrolledFingerprint() : Boolean{
        if (goldfinger != null) {
            return goldfinger!!.hasEnrolledFingerprint()
        }
        return false
    }

    fun canAuthenticate() : Boolean{
        if (goldfinger != null) {
            return goldfinger!!.canAuthenticate()
        }
        return false
    }

    fun buildPromptParamsLogin(): Goldfinger.PromptParams {
        // Throws a NullPointerException if setActivity has not supplied an activity.
        val promptParams = Goldfinger.PromptParams.Builder(mActivity!!)
            .title(mActivity!!.getString(R.string.log_in))
            .subtitle(mActivity!!.getString(R.string.prompt_info_subtitle))
            .negativeButtonText(mActivity!!.getString(R.string.Cancel))
            .confirmationRequired(false)
            .build()
        return promptParams
    }

    fun authenticateBiometric(completed: (Boolean) -> Unit) {
        // When goldfinger is null, completed is never invoked.
        if (goldfinger != null) {
            goldfinger!!.authenticate(buildPromptParamsLogin(), object : Goldfinger.Callback {
                override fun onError(e: Exception) {
                    completed(false)
                }

                override fun onResult(result: Goldfinger.Result) {
                    DebugLog.e("authenticate onResult" + result.message() + "||Type:" + result.type());
                    InstabugLog.e("authenticate onResult" + result.message() + "||Type:" + result.type());
                    // Only a result of type SUCCESS counts as authenticated; every other result
                    // type and any error give false.
                    if (result.type() == Goldfinger.Type.SUCCESS) {
                        completed(true)
                    } else {
                        completed(false)
                    }
                }
            })
        }
    }


    companion object {
        private var instance : ManagerBiometrics? = null
        fun shared() : ManagerBiometrics {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            return instance ?: synchronized(this) {
                instance ?: ManagerBiometrics().also {
                    this.instance =  it
                }
            }
        }
    }
}
