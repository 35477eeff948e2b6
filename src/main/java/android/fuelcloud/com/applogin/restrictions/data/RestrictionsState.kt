/*
 * Holds the restrictions screen state: the profile response, a loading flag, the driver and an
 * error code with its message. showErrorCode turns a nonzero code into a dialog model. The limit
 * getters build a RestrictionLimitModel for the user or the network limit from the profile.
 */
package android.fuelcloud.com.applogin.restrictions.data

import android.content.Context
import android.fuelcloud.api.resmodel.UserProfileResponse
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.utils.DebugLog

data class RestrictionsState(
    val driverLogin: UserProfileResponse? = null,
    val isLoading: Boolean = true,
    val driver: UserEntity? = null,
    val errorCode: Int? = 0,
    val messageError: String? = null,
) {
    fun showErrorCode(context: Context): DialogModel? =
        if (errorCode != 0) {
            DebugLog.e("errorCode:$errorCode")
            createDialogModel(
                context = context,
                code = errorCode ?: 0,
                msgCode = messageError ?: "",
            )
        } else {
            null
        }

    /**
     * Returns null unless the profile has both user limits and user accumulated totals.
     */
    fun getDriverLimitsData() =
        driverLogin?.limitUser?.let { limitsModel ->
            driverLogin.accumulatedUser?.let { accumulatedEntity ->
                RestrictionLimitModel(
                    limitsModel = limitsModel,
                    accumulatedEntity = accumulatedEntity,
                )
            }
        }

    /**
     * Returns null unless the profile has both network limits and network accumulated totals.
     */
    fun getNetworkLimitsData() =
        driverLogin?.limitNetWork?.let { limitsModel ->
            driverLogin.accumulatedNetwork?.let { accumulatedEntity ->
                RestrictionLimitModel(
                    limitsModel = limitsModel,
                    accumulatedEntity = accumulatedEntity,
                )
            }
        }
}
