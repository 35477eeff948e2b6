/*
 * Draws the target picker from one snapshot of the view model's state and sends every user action
 * back to the model: the header's right button, the tabs, edits and keyboard search, row taps,
 * scans and dialog buttons. A local TextFieldValue holds the field's text and cursor, but the
 * model's valueSearch wins whenever the two texts differ. The list shows vehicles or tanks by
 * selectVehicle. When the model's list is null or empty, it falls back to the local search of
 * SelectTargetData. The scanner and any dialog are laid over the list in one Box.
 */
package android.fuelcloud.com.anonymusflow.selecttarget

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.selecttarget.model.SelectTargetViewModel
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.customs.scanqr.QRScanScreen
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

/**
 * Choosing the fill's target: a vehicle of the driver, or (tank transfer) a tank. The list is
 * searched as the driver types, on the server when the keyboard's search is pressed, or by a
 * scanned code; the scanner is the header's right button.
 */
@Composable
fun SelectTargetScreen(model: SelectTargetViewModel = koinViewModel()) {
    val data = model.viewModelState.value
    val context = LocalContext.current
    // Remembered so that the cursor and selection survive recomposition; it starts empty and is
    // kept in step with valueSearch just below.
    val textState: MutableState<TextFieldValue> = remember { mutableStateOf(TextFieldValue("")) }
    // A search set by the model (a scan, a cleared search) replaces the typed text.
    if (textState.value.text != data.valueSearch) {
        // Only the text is compared, so moving the cursor never triggers this; typed text stays
        // only if the model echoes it into valueSearch. The cursor goes to the end, e.g. a scan
        // that sets "AB12" gives TextRange(4).
        textState.value = TextFieldValue(data.valueSearch, TextRange(data.valueSearch.length))
    }
    // Children added later are drawn on top, so the scanner and the dialog placed after the Column
    // cover the list.
    Box(modifier = Modifier.fillMaxSize().background(While), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize()) {
            ViewHeader(
                barState = if (data.selectVehicle) BarUIState.SelectTarget() else BarUIState.SelectTank(),
                onLeftIconClick = {},
                onRightIconClick = { model.onShowScan() })
            // The vehicle/tank switch shows only when the pump offers tanks to transfer to.
            if (!UserRepository.currentTanksTransfer.isNullOrEmpty()) {
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(R.dimen._16sdp))) {
                    // Each tab takes half the row by weight; the selected tab is not clickable, so
                    // tapping the active one sends nothing to the model.
                    TargetTab(stringResource(R.string.select_vehicle_target), data.selectVehicle, Modifier.weight(1f)) { model.onVehicleTarget() }
                    TargetTab(stringResource(R.string.select_tank_target), !data.selectVehicle, Modifier.weight(1f)) { model.onTankTarget() }
                }
            }
            SearchTarget(
                if (data.selectVehicle) R.string.search_vehicles else R.string.search_tanks,
                textState,
                onSearchValue = { model.onSearchValue(it) },
                onKeyBoard = { model.pressSearchKeyBoard(it) })
            // weight(1f) gives the list whatever height the header, tabs and search field leave.
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                if (data.selectVehicle) {
                    // An empty or missing list falls back to updateVehicleSearch(null), which
                    // filters by valueSearch and returns one placeholder row on no match; e.g. a
                    // driver with no vehicles and an empty search gets a single "show_search_text"
                    // row.
                    val vehicles = data.vehicleList?.takeIf { it.isNotEmpty() } ?: data.updateVehicleSearch(null) ?: arrayListOf()
                    val content = VehicleItemContent(vehicles, textState, model, context)
                    items(vehicles.size, contentType = ItemAtContentType(NullContentType, vehicles)) { index ->
                        with(content) { Item(index) }
                    }
                } else {
                    val tanks = data.tankList?.takeIf { it.isNotEmpty() } ?: data.updateTankSearch(null) ?: arrayListOf()
                    // With no logged-in driver an empty company id is passed.
                    val content = TankItemContent(tanks, data.driverLogin?.companyID ?: "", textState, model, context)
                    items(tanks.size, contentType = ItemAtContentType(NullContentType, tanks)) { index ->
                        with(content) { Item(index) }
                    }
                }
            }
        }
        QRScanScreen(onScanCode = model.onScanCode, checkCameraPermission = { model.checkCameraPermission(it) }, isShowCamera = data.showScan)
        // showErrorCode yields nothing while errorCode is 1 (a search running); each dialog button
        // reports its code back through hideDialog.
        data.showErrorCode(context)?.let { dialog ->
            ShowDialogByModals(dialog,
                onLeftButton = { model.hideDialog(leftCode = it) },
                onRightButton = { model.hideDialog(rightCode = it) })
        }
    }
}

@Composable
private fun TargetTab(text: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // Colours invert when selected; the padding comes after clickable, so the whole padded area is
    // both filled and tappable.
    Text(
        text = text,
        modifier = modifier
            .background(if (selected) BGButtonColor else While)
            .clickable(enabled = !selected, onClick = onClick)
            .padding(dimensionResource(R.dimen._10sdp)),
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = if (selected) While else FCMainColor,
            fontSize = dimensionResource(R.dimen.s16sp).value.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontApp
        )
    )
}
