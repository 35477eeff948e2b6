/*
 * Builds the pump activation screen in Compose from the state of ActivateViewModel, which Koin
 * supplies unless a caller passes one. Each composition reads one state value and lays out a
 * scrolling column with the header, the activation details, a preset button and the activate
 * button. User actions are forwarded to the view model, and what appears next (the preset modal or
 * an error dialog) follows from the state and error it exposes. The Android context is handed on
 * so the view model and state can build their text.
 */
package android.fuelcloud.com.anonymusflow.activatepump

import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.activatepump.model.ActivateViewModel
import android.fuelcloud.com.anonymusflow.activatepump.utils.ActivateContent
import android.fuelcloud.com.anonymusflow.activatepump.utils.ActivatePresetButtonView
import android.fuelcloud.com.anonymusflow.activatepump.utils.ActivatePumpButton
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.R
import android.fuelcloud.com.theme.While

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource

import org.koin.androidx.compose.koinViewModel

@Composable
fun ActivatePumpScreen(
    model: ActivateViewModel = koinViewModel(),
) {
    // One value is read per composition, so every field used below comes from the same state.
    val data = model.viewModelState.value
    // Passed into the state helpers and view model calls that need resources, such as the driver
    // limit and the preset unit name.
    val context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxSize().background(While),
        contentAlignment = Alignment.TopStart
    ) {
        // The list has a single item, so the whole content scrolls as one block.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Both icon handlers are empty, so tapping the header icons does nothing on
                    // this screen.
                    ViewHeader(
                        barState = BarUIState.ActivatePump(),
                        onLeftIconClick = {},
                        onRightIconClick = {})
                    ActivateContent(
                        relay = data.relayName,
                        product = data.productName,
                        driver = data.driverName,
                        limitDriver = data.getLimitDriverText(context),
                        target = data.targetName,
                        targetProduct = data.targetProduct,
                        isTankTransfer = data.isTankTransfer,
                        isLCR = data.isLCR,
                    )

                    Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
                    // The button shows presetValueShow, while the modal below is fed the separate
                    // presetValue and decimal fields.
                    ActivatePresetButtonView(
                        presetValue = data.presetValueShow,
                        onClick = { model.pressShowPresetAlert() }
                    )
                    Spacer(Modifier.height(dimensionResource(R.dimen._32sdp)))
                    ActivatePumpButton(onClick = { model.pressActivatePump(context) })
                }
            }
        }

        // Declared after the LazyColumn in the same Box, so the modal overlays the list while
        // showPreset is true.
        if (data.showPreset) {
            // cancelPresetVolume and applyPresetVolume are handed over as view model properties,
            // not called here.
            ShowModalPreset(
                unit = data.getUnitNamePreset(context),
                volume = data.presetValue,
                presetType = data.presetTypeShow,
                digitsAfterZero = data.decimal,
                cancelShowPreset = model.cancelPresetVolume,
                applyPreset = model.applyPresetVolume,
            )
        }

        // Drawn last in the Box, so the error dialog sits above both the list and the preset
        // modal. Nothing is shown while showErrorCode returns null. The first button passes its
        // key to hideDialog as errorCode and the last passes it as type; the one button of a
        // message dialog (handed to the left handler) passes it as both.
        model.showErrorCode(context = context)?.let { dialogModelSheet ->
            ShowDialogByModals(
                dataShow = dialogModelSheet,
                onLeftButton = { key ->
                    model.hideDialog(type = key.takeIf { dialogModelSheet.modals == MODALS.MESSAGE }, errorCode = key, mContext = context)
                },
                onRightButton = { key -> model.hideDialog(type = key, mContext = context) }
            )
        }
    }
}
