/*
 * Holds the transaction history screen's paging position, loaded transactions, refresh and loading
 * flags, and pending error. When no driver is passed, it defaults to the stored login's user,
 * which is read each time a state is built.
 */
package android.fuelcloud.com.applogin.history.data

import android.content.Context
import android.fuelcloud.api.resmodel.HistoryTransactionModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.utils.DebugLog

data class HistoryState(
    var isRefreshing: Boolean = false,
    var listTransactions: MutableList<HistoryTransactionModel>? = null,
    var driver: UserEntity? = AppSettings.getUserLogin()?.user,
    var nextPage: Int = 0,
    var errorCode: Int? = 0,
    var errorMessage: String? = null,
    var isLoading: Boolean = false
) {
    fun showErrorCode(context: Context) = when (errorCode) {
        0 -> null

        else -> {
            // Any nonzero or null code builds a dialog model with errorMessage.
            DebugLog.e("errorCode:${this.errorCode}")
            createDialogModel(context, errorCode ?: 0, msgCode = errorMessage)
        }
    }
}
