/*
 * Renders a full-screen tank picker for bulk delivery. The header's right icon hides the keyboard
 * and then opens the scanner. Below it, the shared tank-selection content is driven by the same
 * view model. An error dialog is layered on top whenever the view model reports one. All state and
 * button handling go to the passed-in view model, which Koin supplies by default.
 */
package android.fuelcloud.com.features.bulkdelivery.bulkdeliveryselecttank.view

import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.features.base.view.selecttank.SelectTankContainer
import android.fuelcloud.com.features.base.viewmodel.BaseSelectTankViewModel
import android.fuelcloud.com.features.bulkdelivery.bulkdeliveryselecttank.viewmodel.BulkDeliverySelectTankViewModel
import android.fuelcloud.com.theme.`while`
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@Composable
fun BulkDeliverySelectTankScreen(
    model: BaseSelectTankViewModel = koinViewModel<BulkDeliverySelectTankViewModel>()
) {
    // Both locals are read here because a CompositionLocal can only be read during composition;
    // the click lambda and the error lookup use these captured references later.
    val keyboard = LocalSoftwareKeyboardController.current
    val context = LocalContext.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(`while`),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ViewHeader(
                barState = model.topBar,
                onLeftIconClick = {

                },
                onRightIconClick = {
                    model.viewModelScope.launch(Dispatchers.Main) {
                        // Null when no software keyboard controller is available, in which case
                        // hiding is skipped and only the delay and scan call run.
                        keyboard?.hide()
                        // Give the keyboard time to close before the scanner opens
                        delay(250)
                        model.onShowScan.invoke()
                    }
                },
            )
            // Receives the whole view model, so the list, search and selection come from the same
            // instance the header uses.
            SelectTankContainer(
                selectTankViewModel = model,
            )
        }
        // Re-evaluated on each recomposition; a null result draws no dialog, and each modal button
        // passes its callback argument back to the view model.
        model.showErrorCode(context)?.let { alert ->
            ShowDialogByModals(
                dataShow = alert,
                onLeftButton = {
                    model.handleLeftButtonModal(it)
                },
                onRightButton = {
                    model.handleRightButtonModal(it)
                },
            )
        }
    }
}
