/*
 * Lists the driver's transactions from HistoryViewModel in a rounded white LazyColumn under a
 * header. Rows come from state.listTransactions, with null treated as empty. Composing the last
 * row asks the model for the next page. Tapping a row hands the transaction to selectTransaction.
 * Error codes open a modal whose left and right buttons go to separate model handlers.
 */
package android.fuelcloud.com.applogin.history

import android.fuelcloud.api.resmodel.HistoryTransactionModel
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.applogin.history.model.HistoryViewModel
import android.fuelcloud.com.applogin.utils.AppLoginHeaderMid
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.supportWideScreen
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.TextColorFill
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.fontApp
import android.fuelcloud.com.utils.CapitalizeFirstLetter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import org.koin.androidx.compose.koinViewModel

/**
 * The driver's transactions from the server, newest first, a page at a time: reaching the last row
 * loads the next page. A row opens its receipt, its shift's summary or its bulk delivery summary.
 */
@Composable
fun HistoryScreen(model: HistoryViewModel = koinViewModel()) {
    val context = LocalContext.current
    val state = model.viewModelState.value
    // A null list is treated as empty, so itemsIndexed below always gets a list.
    val list = state.listTransactions.orEmpty()
    Column(
        modifier = Modifier
            .supportWideScreen()
            .fillMaxSize()
            .background(FCMainColor)
            .padding(dimensionResource(R.dimen._16sdp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppLoginHeaderMid(R.drawable.ic_account, R.string.transaction_history)
        // weight with fill=false lets the list shrink to its content but never push past the space
        // left under the header.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .background(While, RoundedCornerShape(dimensionResource(R.dimen._16sdp)))
                .padding(vertical = dimensionResource(R.dimen._8sdp))
        ) {
            // The empty message needs both no data and an error code of 0, so a failed load shows
            // the error dialog instead of "no history".
            if (model.isDataEmpty() && state.errorCode == 0) {
                item {
                    Text(
                        text = stringResource(R.string.history_empty),
                        modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp)),
                        textAlign = TextAlign.Center,
                        style = historyStyle(darkColor)
                    )
                }
            }
            itemsIndexed(list) { index, item ->
                HistoryItem(item, state.driver?.companyID) { model.selectTransaction(item) }
                // Dividers go only between rows; for 3 rows, rows 0 and 1 get one and row 2 does
                // not.
                if (index < list.size - 1) PostListDivider()
                // Paging trigger: when the last row is composed, the effect starts once for the
                // current list size. With 20 rows, row 19 calls actionLoadMore; if the list grows
                // to 40, row 39 starts a new effect. A re-composition with an unchanged size does
                // not start it again.
                if (index == list.size - 1) {
                    LaunchedEffect(list.size) { model.actionLoadMore() }
                }
            }
        }
    }
    // Unlike the account screen, the left and right buttons go to different handlers, each given
    // the code.
    state.showErrorCode(context)?.let {
        ShowDialogByModals(it,
            onLeftButton = { code -> model.handleLeftButtonModal(code) },
            onRightButton = { code -> model.handleRightButtonModal(code) })
    }
}

/**
 * The text style shared by every history row; the weight defaults to Normal unless the caller
 * passes another.
 */
@Composable
private fun historyStyle(color: Color, weight: FontWeight = FontWeight.Normal) = TextStyle(
    color = color,
    fontSize = dimensionResource(R.dimen._14sdp).value.sp,
    fontWeight = weight,
    fontFamily = fontApp
)

/**
 * One transaction: its site and date, its target (or its shift group's type) and volume, its product.
 * Another company's tank or vehicle (not internal) shows its company's name.
 */
@Composable
private fun HistoryItem(item: HistoryTransactionModel, companyId: String?, onClick: () -> Unit) {
    // A shift-group type wins over any name; its underscores become spaces before
    // CapitalizeFirstLetter. Without a group type, the label falls back to the destination, then
    // the vehicle, then the tank name, and finally an empty string.
    val target = item.groupType?.let { CapitalizeFirstLetter(it.replace('_', ' ')).toString() }
        ?: item.refDestinationName ?: item.vehicleName ?: item.tankName ?: ""
    // clickable comes before padding, so the padded margin is part of the tap area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._8sdp))
    ) {
        HistoryRow(item.locationName, item.getTransactionDate(), historyStyle(TextColorFill, FontWeight.SemiBold))
        HistoryRow(target, item.getTotalVolume(), historyStyle(darkColor))
        // The company name is shown only when checkInternal is false for the driver's company id;
        // a null refCompanyName shows nothing.
        val company = if (item.checkInternal(companyId)) "" else item.refCompanyName.orEmpty()
        HistoryRow(item.getProductNameItem(), company, historyStyle(darkColor))
    }
}

@Composable
private fun HistoryRow(left: String, right: String, style: TextStyle) {
    // A row whose two sides are both empty is not drawn, so blank lines take no space.
    if (left.isEmpty() && right.isEmpty()) return
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(text = left, modifier = Modifier.weight(1f), style = style)
        Text(text = right, style = style.copy(textAlign = TextAlign.End))
    }
}
