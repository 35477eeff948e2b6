/*
 * Lays out the admin dashboard as a scrolling list of rows built from one read of the model's
 * state. Each tap becomes either a model call or a helper launched on the screen's coroutine
 * scope. Flags in that state decide which of the sleep, one-pump and firmware-confirmation dialogs
 * shows. Each dialog's buttons end with the same model call that opened it, passed false. A dialog
 * chosen by the model's error code is drawn last.
 */
package android.fuelcloud.com.anonymusflow.admin

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.admin.model.AdminDashboardViewModel
import android.fuelcloud.com.anonymusflow.admin.util.ButtonUpdateTimeClick
import android.fuelcloud.com.anonymusflow.admin.util.ShowDialogPutScreenToSleepMode
import android.fuelcloud.com.anonymusflow.admin.util.putScreenToSleep
import android.fuelcloud.com.anonymusflow.admin.util.showOnePump
import android.fuelcloud.com.anonymusflow.admin.util.toggleAutoReturnToPumpList
import android.fuelcloud.com.applogin.utils.AppLoginItemRow
import android.fuelcloud.com.customs.ButtonOnboarding
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.PlaceholderColor
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * The admin's view of the pump logged into: the device's firmware and OS versions with their
 * updates, the auto-return, one-pump and sleep settings, turning the pump on, support and
 * disconnecting. The model's dialogs (confirmations, update progress, errors) show over it.
 */
@Composable
fun AdminDashboardScreen(model: AdminDashboardViewModel = koinViewModel()) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The state is read once per composition, and every row and dialog below works from this one
    // snapshot.
    val state = model.viewModelState.value
    Column(modifier = Modifier.fillMaxSize().background(FCBGColor)) {
        ViewHeader(barState = BarUIState.AdminDashboard(), onLeftIconClick = {}, onRightIconClick = {})
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).background(While),
            verticalArrangement = Arrangement.Top
        ) {
            AppLoginItemRow(stringResource(R.string.admin_firmware_version)) { Value(state.currentFWVersion) }
            // The update row shows only while newer firmware is known. Its tap calls
            // tappedShowUpdateFW(true), and the confirmation dialog further down closes through
            // the same call with false.
            if (state.isNewFWAvailable) {
                AppLoginItemRow(
                    stringResource(R.string.admin_new_version, state.newFWVersion),
                    onClick = { model.tappedShowUpdateFW(true) },
                    color = FCMainColor
                ) { Value(stringResource(R.string.admin_update_firmware)) }
            }
            PostListDivider()
            // Either deviceInfo or the version it returns may be null, and in both cases the OS
            // row is left out instead of showing an empty value.
            val osVersion = model.deviceInfo?.getOSVersion()
            if (osVersion != null) {
                AppLoginItemRow(stringResource(R.string.admin_os_version)) { Value(osVersion) }
            }
            // The install row appears only when the state allows an OS install, and it carries the
            // beta label only when isBeta is set.
            if (state.isInstallOSUpdate) {
                AppLoginItemRow(
                    stringResource(R.string.admin_install_os),
                    // Without the package on the phone the admin is sent to download it first.
                    onClick = { if (state.isNewOSAvailable) model.startUpdateOS() else model.showError(69693) },
                    color = FCMainColor
                ) { if (state.isBeta) Value(stringResource(R.string.admin_beta)) }
            }
            PostListDivider()
            AppLoginItemRow(stringResource(R.string.auto_to_pumplist)) {
                // The switches never flip themselves. Each tap only launches its helper, and the
                // switch shows on or off from the model's state, so it moves only once the model
                // records the change.
                AdminSwitch(state.switchOn) { scope.launch { toggleAutoReturnToPumpList(model) } }
            }
            AppLoginItemRow(stringResource(R.string.admin_one_pump_mode)) {
                // One-pump mode counts as on whenever a relay id is stored and off when the id is
                // empty. The dialog below uses the same test to offer Enable or Disable.
                AdminSwitch(state.onePumpRelayID.isNotEmpty()) { scope.launch { showOnePump(model) } }
            }
            AppLoginItemRow(stringResource(R.string.screen_sleep)) {
                AdminSwitch(state.isPutScreenToSleep) { scope.launch { putScreenToSleep(model) } }
            }
            PostListDivider()
            Column(modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp))) {
                ButtonOnboarding(false, stringResource(R.string.admin_turn_on_pump), ButtonUpdateTimeClick(1000L) { model.turnOnPump() })
                // Support opens through showError, in the same way the OS install row does when no
                // package is on the phone.
                AppLoginItemRow(stringResource(R.string.contact_support), onClick = { model.showError(69694) })
                ButtonOnboarding(true, stringResource(R.string.Disconnect)) { model.disconnect() }
            }
        }
    }
    if (state.isShowPutToSleep) {
        // change is true only when the admin confirms. The saved setting is then set to the
        // opposite of the current one, and the dialog closes in either case.
        ShowDialogPutScreenToSleepMode(state.isPutScreenToSleep) { change ->
            if (change) model.savePutScreenToSleep(!state.isPutScreenToSleep)
            model.tappedShowPutScreenToSleep(false)
        }
    }
    if (state.isShowOnePump) {
        // The right button's label follows the same empty-id rule as the switch, and
        // saveSwitchOnePump runs before the dialog is closed.
        ShowDialogByModals(
            DialogModel(
                MODALS.OPTION,
                msg = stringResource(R.string.admin_one_pump_message),
                title = stringResource(R.string.admin_one_pump_mode),
                buttonLeft = stringResource(R.string.Cancel),
                buttonRight = stringResource(if (state.onePumpRelayID.isEmpty()) R.string.Enable else R.string.Disable)
            ),
            onLeftButton = { model.tappedShowOnePump(false) },
            onRightButton = {
                model.saveSwitchOnePump()
                model.tappedShowOnePump(false)
            }
        )
    }
    if (state.isConfirmUpdateFirmware) {
        // The confirmation is closed first, so it does not stay over whatever the firmware update
        // shows next.
        ShowDialogByModals(
            DialogModel(
                MODALS.OPTION,
                msg = stringResource(R.string.admin_update_firmware_message, state.newFWVersion),
                title = stringResource(R.string.admin_update_firmware),
                buttonLeft = stringResource(R.string.Cancel),
                buttonRight = stringResource(R.string.admin_update_firmware)
            ),
            onLeftButton = { model.tappedShowUpdateFW(false) },
            onRightButton = {
                model.tappedShowUpdateFW(false)
                model.onUpdateFirmware(context)
            }
        )
    }
    // showErrorCode gives the dialog for the model's current code, or null when there is none.
    // Each button hands the dialog's code back, so the model can tell which dialog answered.
    model.showErrorCode(context)?.let {
        ShowDialogByModals(
            dataShow = it,
            onLeftButton = { code -> model.handleLeftButtonModal(code) },
            onRightButton = { code -> model.handleRightButtonModal(code) }
        )
    }
}

@Composable
private fun Value(text: String) {
    // Value text on the right of a row is drawn in gray.
    Text(text = text, color = ColorGray)
}

@Composable
private fun AdminSwitch(checked: Boolean, onTap: () -> Unit) {
    // The Switch's new checked value is dropped, because the tap is only a signal and checked
    // always comes from the caller. Thumb and track share one colour in each position.
    Switch(
        checked = checked,
        onCheckedChange = { onTap() },
        colors = SwitchDefaults.colors(
            checkedThumbColor = FCMainColor,
            checkedTrackColor = FCMainColor,
            uncheckedThumbColor = PlaceholderColor,
            uncheckedTrackColor = PlaceholderColor
        )
    )
}
