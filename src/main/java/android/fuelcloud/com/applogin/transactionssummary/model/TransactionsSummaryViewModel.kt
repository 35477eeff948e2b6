/*
 * Keeps the transaction summary screen's state, seeded from UserRepository.historyTransactionModel
 * plus the logged-in user or driver, and switches between a group summary and one transaction's
 * details by setting or clearing iDSelect. A group counts as a summary only when it holds more
 * than one item. The header title and the back action both branch on that test and on whether
 * iDSelect is empty, so back from a details view returns to the summary instead of leaving.
 */
package android.fuelcloud.com.applogin.transactionssummary.model

import android.fuelcloud.com.R
import android.fuelcloud.com.applogin.transactionssummary.data.TransactionsSummaryState
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.BasePrintViewModel
import android.fuelcloud.com.utils.AppSettings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class TransactionsSummaryViewModel : BasePrintViewModel() {
    val viewModelState: MutableState<TransactionsSummaryState> =
        mutableStateOf(TransactionsSummaryState(historyTransactionModel = UserRepository.historyTransactionModel))

    init {
        // The user is preferred over the driver; if both are null, the state's driver is set to
        // null.
        val user = AppSettings.userLogin?.user ?: AppSettings.userLogin?.driver
        viewModelState.value = viewModelState.value.copy(driver = user)
    }

    fun isSummaryTransaction(): Boolean {
        val historyTransactionModel = viewModelState.value.historyTransactionModel
        val group = historyTransactionModel?.group
        // A missing model, group or item list counts as zero items, so the screen is never treated
        // as a summary.
        val size = group?.items?.size ?: 0
        return size > 1
    }

    fun getHeaderString(): Int {
        // For example, three items with nothing selected give trans_summary, while a single item
        // always gives trans_receipt.
        return if (isSummaryTransaction())
            if (viewModelState.value.iDSelect.isEmpty()) R.string.trans_summary
            else
                R.string.trans_receipt
        else
            R.string.trans_receipt
    }

    fun showDetailsTransaction(transactionID: String) {
        viewModelState.value = viewModelState.value.copy(iDSelect = transactionID)
    }

    override fun onClickBack() {
        if (isSummaryTransaction()) {
            if (viewModelState.value.iDSelect.isEmpty())
                onBack()
            else
                hideDetailsTransaction()
        } else
            onBack()
    }

    fun hideDetailsTransaction() {
        // The empty string is the "nothing selected" marker that getHeaderString and onClickBack
        // check.
        viewModelState.value = viewModelState.value.copy(iDSelect = "")
    }
}
