/*
 * Holds the account screen's driver and pending error. A nonzero error code becomes a dialog model
 * built with the stored message.
 */
package android.fuelcloud.com.applogin.account.data

import android.content.Context
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.utils.DebugLog

data class AccountState(
    var driver: UserEntity? = null,
    var errorCode: Int? = 0,
    var messageError: String? = null
) {
    fun showErrorCode(context: Context) = when (errorCode) {
        // Zero means no error, so no dialog is built.
        0 -> null

        else -> {
            DebugLog.e("errorCode:${this.errorCode}")
            // A null code falls to this branch and is passed on as 0.
            createDialogModel(context, errorCode ?: 0, msgCode = messageError)
        }
    }
}
