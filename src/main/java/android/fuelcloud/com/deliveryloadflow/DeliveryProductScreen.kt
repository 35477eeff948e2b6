/*
 * Shows the products of DeliveryProductModel's data, one tappable row per entry of getListProduct,
 * and sends a tap to onSelectProduct. Two separate dialog sources sit over the list inside the
 * Box: errors from modelData, whose buttons only hide the dialog, and errors from viewModelState,
 * whose buttons hand the dialog's code to the model's left and right handlers. Both are drawn
 * after the list, so either one covers it, and if both are set at once the second is drawn on top.
 */
package android.fuelcloud.com.deliveryloadflow

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.deliveryloadflow.models.DeliveryProductModel
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

/** The products of the chosen LCR register, one per meter; a tap starts the delivery with it. */
@Composable
fun DeliveryProductScreen(model: DeliveryProductModel = koinViewModel()) {
    val context = LocalContext.current
    // modelData is read during composition, so the list and its error are read again each time the
    // screen recomposes.
    val data = model.modelData.value
    Box(modifier = Modifier.fillMaxSize().background(FCBGColor)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Both header icons are given empty callbacks, so tapping them does nothing on this
            // screen.
            ViewHeader(barState = BarUIState.DeliveryProduct(), onLeftIconClick = {}, onRightIconClick = {})
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Each row shows the product name from the relay's tankEntity, or an empty line
                // when there is no tank, above the relay's own name.
                items(data.getListProduct()) { relay ->
                    Column(modifier = Modifier
                        .background(While)
                        .fillMaxWidth()
                        .clickable { model.onSelectProduct(relay) }) {
                        Column(modifier = Modifier.padding(dimensionResource(R.dimen._16sdp))) {
                            TextItemPump(
                                text = relay.tankEntity?.productName.orEmpty(),
                                fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                                textColor = FCDarkColor,
                                fontWeight = FontWeight.SemiBold
                            )
                            TextItemPump(text = relay.name.orEmpty(), fontSize = dimensionResource(R.dimen.s14sp).value.sp)
                        }
                        PostListDivider()
                    }
                }
            }
        }
        // getErrorCode returns null when there is nothing to show, and then no dialog is drawn.
        // Both buttons of this dialog just call hideDialog.
        data.getErrorCode(context)?.let {
            ShowDialogByModals(
                dataShow = it,
                onLeftButton = { model.hideDialog() },
                onRightButton = { model.hideDialog() }
            )
        }
        // Connecting to the register and logging in to its tank, as on the product list.
        model.viewModelState.collectAsState().value.showErrorCode(context)?.let {
            // collectAsState subscribes to the flow, so a new state recomposes the screen. Unlike
            // the dialog above, both buttons pass the dialog's code to the model, which decides
            // per error what each button does.
            ShowDialogByModals(
                dataShow = it,
                onLeftButton = { code -> model.handleLeftButtonModal(code) },
                onRightButton = { code -> model.handleRightButtonModal(code) }
            )
        }
    }
}
