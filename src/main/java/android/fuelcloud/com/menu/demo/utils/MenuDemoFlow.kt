/*
 * Builds the screens of the simulated fuelling app inside the walkthrough. These are the fixed
 * sample pumps and vehicles, PIN, phone and SMS steps that show sample values, pump activation, a
 * pumping counter, the pump-in-use view and the network page. Most steps go through MenuDemoStep.
 * It fills MenuDemoPage with a header and a message, and wires back to popBackStack and next to
 * moveToStep on the shared view model. Shown values are read from the view model's state, so its
 * changes redraw them.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.TextPumping
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.menu.demo.MenuSections
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.VehicleEntity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue

// The walkthrough's simulated app: nothing here reaches a pump or the server.

private fun demoRelay(id: String, name: String, product: String, site: String) = RelayEntity().apply {
    // Builds a RelayEntity in memory, with a TankEntity carrying the product and site names, so
    // the demo pump list has something to show.
    relayId = id
    this.name = name
    tankEntity = TankEntity().apply {
        productName = product
        locationName = site
    }
}

/**
 * A vehicle with only an id and a name set, which is all the name search below uses.
 */
private fun demoVehicle(id: String, name: String) = VehicleEntity().apply {
    this.id = id
    this.name = name
}

/** A simulated step: the bar (back to [back]), a header, a message and the button to [next]. */
@Composable
private fun MenuDemoStep(
    model: MenuDemoViewModel,
    back: MenuSections,
    barState: BarUIState,
    message: Int,
    next: MenuSections,
    nextText: Int = R.string.Continue,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // back pops to an earlier step, while next pushes a new one; exit ends the whole demo from any
    // step.
    MenuDemoPage(
        back = { model.popBackStack(back) },
        exit = { model.exitDemoFlow() },
        next = stringResource(nextText),
        onNext = { model.moveToStep(next) }
    ) {
        ViewHeader(barState, MenuInputPinEmptyAction(), MenuInputSmsEmptyAction())
        DemoText(
            stringResource(message),
            Modifier.padding(dimensionResource(R.dimen._16sdp)),
            FCDarkColor, R.dimen.s16sp, FontWeight.Normal
        )
        content()
    }
}

@Composable
fun MenuSelectPump(model: MenuDemoViewModel) {
    val site = stringResource(R.string.site)
    // Remembered without a key, so the two pumps, site label included, are built once while this
    // screen stays composed.
    val relays = remember { listOf(demoRelay("demo1", "Pump 1", "Diesel", site), demoRelay("demo2", "Pump 2", "Unleaded", site)) }
    // next is null, so MenuDemoPage draws no footer button here; the item views are handed the
    // model.
    MenuDemoPage(back = { model.popBackStack(MenuSections.Intro) }, exit = { model.exitDemoFlow() }, next = null, onNext = {}) {
        ViewHeader(BarUIState.PumpList(), MenuSelectPumpLambda3(), MenuSelectPumpLambda4())
        LazyColumn {
            items(
                count = relays.size,
                contentType = MenuSelectPumpItemContentType(MenuSelectPumpItemDefault, relays),
                itemContent = { MenuSelectPumpItem(relays, model, it) }
            )
        }
    }
}

@Composable
fun MenuInputPin(model: MenuDemoViewModel) {
    // Back goes to SelectPump and next goes to InputPhone; the dots only picture an entered PIN.
    MenuDemoStep(model, MenuSections.SelectPump, BarUIState.CustomizeTitle(R.string.enter_pin), R.string.demo_pin_msg, MenuSections.InputPhone) {
        TextPumping("• • • •", R.dimen.s30sp, Modifier.fillMaxWidth())
    }
}

@Composable
fun MenuInputPhone(model: MenuDemoViewModel) {
    // Sits between InputPin and InputSMS in the chain; the number shown is fixed sample text.
    MenuDemoStep(model, MenuSections.InputPin, BarUIState.CustomizeTitle(R.string.enter_phonenumber), R.string.demo_phone_msg, MenuSections.InputSMS) {
        TextPumping("(555) 010-0100", R.dimen.s30sp, Modifier.fillMaxWidth())
    }
}

@Composable
fun MenuInputSMS(model: MenuDemoViewModel) {
    MenuDemoStep(model, MenuSections.InputPhone, BarUIState.CustomizeTitle(R.string.enter_smscode), R.string.demo_sms_msg, MenuSections.SelectVehicle) {
        TextPumping("1 2 3 4", R.dimen.s30sp, Modifier.fillMaxWidth())
    }
}

@Composable
fun MenuSelectVehicle(model: MenuDemoViewModel) {
    val context = LocalContext.current
    // Seeded from searchValue because this remembered state is lost when the screen leaves
    // composition, while the view model keeps the text.
    val textState = remember { mutableStateOf(TextFieldValue(model.viewModelState.value.searchValue)) }
    val vehicles = remember { listOf(demoVehicle("demoV1", "Van 12"), demoVehicle("demoV2", "Loader 7"), demoVehicle("demoV3", "Tractor 3")) }
    // Case-insensitive substring match on the name. An empty search keeps all three, "o" keeps
    // Loader 7 and Tractor 3, and "an" keeps only Van 12. Reading viewModelState here makes every
    // keystroke refilter, since onSearchValue changes that state.
    val shown = vehicles.filter { it.name.contains(model.viewModelState.value.searchValue, ignoreCase = true) }
    MenuDemoPage(back = { model.popBackStack(MenuSections.InputSMS) }, exit = { model.exitDemoFlow() }, next = null, onNext = {}) {
        ViewHeader(BarUIState.SelectTarget(), MenuSelectVehicleLambda3(), MenuSelectVehicleLambda3())
        OutlinedTextField(
            value = textState.value,
            onValueChange = {
                textState.value = it
                model.onSearchValue(it.text)
            },
            label = { Text(stringResource(R.string.search_vehicles)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp))
        )
        // Count and item content both use the filtered list, so the index handed to each item view
        // points into shown, not into all vehicles.
        LazyColumn {
            items(
                count = shown.size,
                contentType = MenuSelectVehicleItemContentType(MenuSelectVehicleItemDefault, shown),
                itemContent = { MenuSelectVehicleItem(shown, textState, model, context, it) }
            )
        }
    }
}

@Composable
fun MenuActivate(model: MenuDemoViewModel) {
    MenuDemoStep(
        model, MenuSections.SelectVehicle, BarUIState.ActivatePump(), R.string.demo_activate_msg, MenuSections.Pumping,
        R.string.begin_fueling
    ) {
        // Shows the pump stored by selectRelay, or an empty line if none was picked.
        TextPumping(model.viewModelState.value.relayPumping?.name ?: "", R.dimen.s22sp, Modifier.fillMaxWidth())
    }
}

/** The pumped volume counts up; the footer leads back to the pump list, where the pump shows in use. */
@Composable
fun MenuPumping(model: MenuDemoViewModel) {
    // Next moves forward to SelectPump instead of popping back, so a new list entry is pushed
    // while the pumping counter keeps running.
    MenuDemoStep(
        model, MenuSections.ActivatePump, BarUIState.CustomizeTitle(R.string.fueling_in_progress), R.string.demo_pumping_msg,
        MenuSections.SelectPump, R.string.select_apump
    ) {
        // volumeCount reads pumpVolume from state, so each one-second tick redraws this text;
        // after seven ticks it reads "1.75 gal".
        TextPumping("${model.viewModelState.value.volumeCount(true)} gal", R.dimen.s48sp, Modifier.fillMaxWidth())
    }
}

@Composable
fun MenuPumpInUse(model: MenuDemoViewModel) {
    // Back pops to SelectPump, and the footer leads on to PumpNetwork.
    MenuDemoStep(
        model, MenuSections.SelectPump, BarUIState.PumpInUse(), R.string.demo_pump_in_use_msg, MenuSections.PumpNetwork,
        R.string.next
    ) {
        LazyColumn {
            item { with(MenuPumpInUseItem(model)) { Content() } }
        }
    }
}

@Composable
fun MenuPumpNetwork(model: MenuDemoViewModel) {
    // Built on MenuDemoPage directly because it shows an overview picture instead of a header and
    // message; its button leads to WebPortal.
    MenuDemoPage(
        back = { model.popBackStack(MenuSections.PumpInUse) },
        exit = { model.exitDemoFlow() },
        next = stringResource(R.string.web_portal),
        onNext = { model.moveToStep(MenuSections.WebPortal) }
    ) {
        MenuOverviewContent(R.drawable.ic_mark_network, R.string.demo_network_title, R.string.demo_network_msg)
    }
}
