/*
 * Lists the registers in DeliveryRegisterModel's data, each drawn by DeliveryRegisterItem with the
 * truck's name, and sends a tap to onSelectRelay. When showEmptyData is true, a NoRegisterFound
 * block with a refresh action heads the list. The header's left icon starts a manual delivery
 * instead of picking a register. An error from getErrorCode overlays the screen, and both of its
 * buttons only hide it.
 */
package android.fuelcloud.com.deliveryloadflow

import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.deliveryloadflow.models.DeliveryRegisterModel
import android.fuelcloud.com.deliveryloadflow.utils.DeliveryRegisterItem
import android.fuelcloud.com.deliveryloadflow.utils.NoRegisterFound
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.theme.FCBGColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import org.koin.androidx.compose.koinViewModel

/** The truck's registers (an LCR's products under one row); a tap picks the register. */
@Composable
fun DeliveryRegisterScreen(model: DeliveryRegisterModel = koinViewModel()) {
    val context = LocalContext.current
    val data = model.modelData.value
    Box(modifier = Modifier.fillMaxSize().background(FCBGColor)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The left header icon goes to onStartManualDelivery, which is the way into a delivery
            // without choosing a register. The right icon does nothing.
            ViewHeader(barState = BarUIState.DeliveryRegister(), onLeftIconClick = { model.onStartManualDelivery() }, onRightIconClick = {})
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // The empty-state block is added as an extra item ahead of the register rows. The
                // items call below still runs with whatever getListRegister returns.
                if (data.showEmptyData()) {
                    // isRefresh is passed on so the block can hide its refresh button while a
                    // refresh is running.
                    item { NoRegisterFound(data.isRefresh) { model.refreshRegister() } }
                }
                items(data.getListRegister()) { relay ->
                    DeliveryRegisterItem(registerName = relay.name, truckName = data.getTruckName()) {
                        model.onSelectRelay(relay)
                    }
                    PostListDivider()
                }
            }
        }
        data.getErrorCode(context)?.let {
            ShowDialogByModals(
                dataShow = it,
                onLeftButton = { model.hideDialog() },
                onRightButton = { model.hideDialog() }
            )
        }
    }
}
