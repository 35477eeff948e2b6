/*
 * Lists the truck's delivery registers under the offload register header, and draws the model's
 * dialog over them. The list and the selection live in OffloadRegisterContainer and its model. The
 * header icons do nothing on this screen. Each dialog button passes its code to the model's
 * matching handler.
 */
package android.fuelcloud.com.features.offload.register.view

import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.features.offload.register.viewmodel.OffloadRegisterViewModel
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.theme.`while`
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import org.koin.androidx.compose.koinViewModel

/** The truck's delivery registers; picking one goes on to the tank to offload into. */
@Composable
fun OffloadRegisterScreen(model: OffloadRegisterViewModel = koinViewModel()) {
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize().background(`while`)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Both icon handlers are empty, so the header icons have no action here.
            ViewHeader(barState = BarUIState.OffloadRegister(), onLeftIconClick = {}, onRightIconClick = {})
            OffloadRegisterContainer(model)
        }
        // Drawn last inside the Box, so the dialog covers both the header and the list.
        model.showErrorCode(context)?.let {
            ShowDialogByModals(
                dataShow = it,
                onLeftButton = { code -> model.handleLeftButtonModal(code) },
                onRightButton = { code -> model.handleRightButtonModal(code) }
            )
        }
    }
}
