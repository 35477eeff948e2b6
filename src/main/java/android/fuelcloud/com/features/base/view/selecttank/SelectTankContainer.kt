/*
 * Builds the tank-selection screen for any BaseSelectTankViewModel by stacking a header and body
 * in a column, with a QR scanner layered over them in the same Box. Scanned codes and
 * camera-permission checks are passed back to the view model, and its showScan flag decides
 * whether the camera is shown.
 */
package android.fuelcloud.com.features.base.view.selecttank

import android.fuelcloud.com.customs.scanqr.QRScanScreen
import android.fuelcloud.com.features.base.viewmodel.BaseSelectTankViewModel
import android.fuelcloud.com.features.bulkdelivery.bulkdeliveryselecttank.model.BulkDeliverySelectTankModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun SelectTankContainer(
    selectTankViewModel: BaseSelectTankViewModel,
    isCheckDiff: Boolean = false
) {
    val baseModel = selectTankViewModel.viewModelState.value
    Box(
        modifier = Modifier, contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            SelectTankHeader(selectTankViewModel)
            SelectTankBody(selectTankViewModel, isCheckDiff)
        }
        // Declared after the Column, so inside the Box it draws on top of the header and body.
        QRScanScreen(onScanCode = {
            selectTankViewModel.onScanCode(it)
        }, checkCameraPermission = {
            selectTankViewModel.checkCameraPermission(it)
        }, isShowCamera = baseModel.showScan)
    }
}
