/*
 * Shows the compartment picker, with one CompartmentItem for each entry in the model's
 * listCompartment. A dialog is laid over the list whenever the state gives one. Each tap and each
 * dialog button goes straight back to LoadCompartmentViewModel, and the screen reads the state
 * again each time it composes.
 */
package android.fuelcloud.com.manualloadflow

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.manualloadflow.model.LoadCompartmentViewModel
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.utils.formatVolumeCB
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

/**
 * The truck's compartments with their product and inventory; a tap picks the one to load. One with
 * inventory first asks (dialog 17) whether to keep it or clear it.
 */
@Composable
fun LoadCompartmentScreen(model: LoadCompartmentViewModel = koinViewModel()) {
    val context = LocalContext.current
    val data = model.modelState.value
    Box(modifier = Modifier.fillMaxSize().background(FCBGColor)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Both header handlers are empty, so the header's icons do nothing on this screen.
            ViewHeader(barState = BarUIState.CustomizeTitle(R.string.select_compartment), onLeftIconClick = {}, onRightIconClick = {})
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                items(data.listCompartment) { tank ->
                    CompartmentItem(
                        tank.productName.orEmpty(),
                        tank.name.orEmpty(),
                        formatVolumeCB(tank.inventory, 100.0),
                        tank.unitNameFull.lowercase()
                    ) { model.compartmentSelect(tank) }
                }
            }
        }
        // showErrorCode gives null when there is no dialog. The dialog is drawn after the list in
        // the Box, so it sits on top of it. Each button hands the dialog's code back as either
        // leftError or rightError, so the model can tell which choice was made.
        data.showErrorCode(context)?.let {
            ShowDialogByModals(
                dataShow = it,
                onLeftButton = { code -> model.hideDialog(leftError = code) },
                onRightButton = { code -> model.hideDialog(rightError = code) }
            )
        }
    }
}
