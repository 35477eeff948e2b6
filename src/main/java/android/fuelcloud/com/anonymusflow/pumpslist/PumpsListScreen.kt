/*
 * Builds the pump picker from two model flows. uiState, cast to PumpsListDataPumps, drives the
 * list, the filter panel and the in-use bar, while viewModelState supplies only the dialog. Row
 * taps, header icons, the in-use bar, the filter panel and the dialog buttons all call back into
 * PumpsViewModel. A coroutine calls updateStatus every second while the screen is composed.
 * Lifecycle events are forwarded to the model, and each resume also refreshes the tank list.
 * EmptyPumpsList turns the reason for an empty list into a centred message.
 */
package android.fuelcloud.com.anonymusflow.pumpslist

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.pumpslist.data.PumpsListDataPumps
import android.fuelcloud.com.anonymusflow.pumpslist.model.PumpsViewModel
import android.fuelcloud.com.anonymusflow.pumpslist.utils.ErrorPumpsList
import android.fuelcloud.com.anonymusflow.pumpslist.utils.FilterPumpsView
import android.fuelcloud.com.anonymusflow.pumpslist.utils.PumpsListSection
import android.fuelcloud.com.anonymusflow.pumpslist.utils.ViewPumpInUse
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.dashboard.OnLifecycleEvent
import android.fuelcloud.com.theme.FCBGColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel

/**
 * Pick a pump: the pumps of the tank list (or, offline, of the database) filtered and sorted as the
 * driver chose, the pumps-in-use bar, the filter screen, and the model's dialogs. While shown, the
 * model's status check runs every second.
 */
@Composable
fun PumpsListScreen(
    model: PumpsViewModel = koinViewModel()
) {
    val context = LocalContext.current
    // uiState must hold PumpsListDataPumps here. The cast is checked only at run time and throws
    // for any other type.
    val data = model.uiState.collectAsState().value as PumpsListDataPumps
    val screenData = model.viewModelState.collectAsState().value
    // Builds the list shown (data.relayShow) and the filter groups (data.sourceFilter).
    val errorList = data.getErrorPumpsList()
    Surface(modifier = Modifier.fillMaxSize()) {
        Box(contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(FCBGColor),
                verticalArrangement = Arrangement.Top
            ) {
                // The left icon calls filtersRelay and the right icon calls
                // updateNetworkGetTankList. Which icons appear comes from getBarUIState.
                ViewHeader(
                    barState = data.getBarUIState(),
                    onLeftIconClick = { model.filtersRelay() },
                    onRightIconClick = { model.updateNetworkGetTankList() }
                )
                // The in-use bar is composed only when showCountPumpActivate returns a string;
                // null hides it.
                data.showCountPumpActivate()?.let {
                    ViewPumpInUse(it) { model.showPumpInUse() }
                }
                // The list is composed only when the computed error is NONE. Any other value
                // replaces the list with the matching message.
                if (errorList == ErrorPumpsList.NONE) {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // Keying by relayId keeps each row tied to its relay when filtering or
                        // sorting reorders the list. relayShow must not hold two relays with the
                        // same relayId, because duplicate keys make LazyColumn throw.
                        items(data.relayShow, key = { it.relayId }) { relay ->
                            PumpsListSection(relay = relay) { model.onRelaySelect(it, context) }
                        }
                    }
                } else {
                    EmptyPumpsList(errorList)
                }
            }
            // The filter panel is a later child of the Box, so it is drawn over the list and fills
            // the screen while showFilter is true.
            if (data.showFilter) {
                FilterPumpsView(
                    sourceFilter = data.sourceFilter,
                    sortType = data.getSort(),
                    onApply = model.onFilterApply,
                    onCancel = { model.onFilterCancel() }
                )
            }
            // The dialog comes after the filter panel, so it sits above it. The value each button
            // callback receives is passed unchanged to the model's handler.
            screenData.showErrorCode(context)?.let {
                ShowDialogByModals(
                    dataShow = it,
                    onLeftButton = { code -> model.handleLeftButtonModal(code) },
                    onRightButton = { code -> model.handleRightButtonModal(code) }
                )
            }
        }
    }
    // With Unit as the key, the loop starts once when the screen enters composition and is
    // cancelled when it leaves. The context it uses is the one captured at the first composition.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1000L)
            model.updateStatus(context)
        }
    }
    // updateStatusScreen sees every lifecycle event. ON_RESUME additionally triggers
    // refreshTankList.
    OnLifecycleEvent { _, event ->
        model.updateStatusScreen(event)
        if (event == Lifecycle.Event.ON_RESUME) {
            model.refreshTankList()
        }
    }
}

/** What an empty pump list says: no pump near, none left by the filters, or none stored offline. */
@Composable
fun EmptyPumpsList(error: ErrorPumpsList) {
    // Any reason without its own branch falls to the generic message, including NONE and
    // NO_PUMP_FOUND. PumpsListScreen only calls this for values other than NONE.
    val text = when (error) {
        ErrorPumpsList.NO_PUMP_FILTER -> R.string.no_pump_filter
        ErrorPumpsList.OFFLINE_MODE_NO_PUMP -> R.string.no_pump_offline
        else -> R.string.no_pump_found
    }
    // The message is centred in the space the list would take, with padding so long text wraps
    // away from the edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimensionResource(R.dimen._24sdp)),
        contentAlignment = Alignment.Center
    ) {
        TextItemPump(
            text = stringResource(text),
            fontSize = dimensionResource(R.dimen.s16sp).value.sp,
            textAlign = TextAlign.Center
        )
    }
}
