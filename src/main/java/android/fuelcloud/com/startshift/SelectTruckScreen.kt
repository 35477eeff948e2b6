/*
 * Lets a driver start a shift by picking a truck. The screen shows a header, a search field and a
 * list built from state.truckList. Typing and the keyboard's action both call upDateSearch with
 * the text, so the list shown is whatever the model leaves in truckList after that. A row tap
 * calls createShift with that truck. Any error code in the state opens a dialog whose two buttons
 * both call hideDialog.
 */
package android.fuelcloud.com.startshift

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.selecttarget.SearchTarget
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.startshift.model.SelectTruckViewModel
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import org.koin.androidx.compose.koinViewModel

/**
 * Start a shift: the driver's trucks from the server, searched by name on the phone; a tap creates the
 * shift on that truck and goes back to the Dashboard.
 */
@Composable
fun SelectTruckScreen(model: SelectTruckViewModel = koinViewModel()) {
    val state = model.viewModelState.value
    val context = LocalContext.current
    // The field is seeded from searchValue only once. Because of remember, later changes to
    // searchValue in the state do not rewrite what the user sees.
    val textState = remember { mutableStateOf(TextFieldValue(state.searchValue ?: "")) }
    Column(modifier = Modifier.fillMaxSize().background(While)) {
        // Both header callbacks are empty, so its buttons do nothing on this screen.
        ViewHeader(BarUIState.SelectTruck(), {}, {})
        SearchTarget(
            hint = R.string.search_truck,
            state = textState,
            onSearchValue = { model.upDateSearch(it) },
            onKeyBoard = { model.upDateSearch(it) })
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // A divider goes above every row, the first included.
            items(state.truckList) { truck ->
                PostListDivider()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { model.createShift(truck) }
                        .padding(dimensionResource(R.dimen._16sdp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Every truck uses the same tank icon.
                    Image(
                        painter = painterResource(R.drawable.ic_item_tank),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen._32sdp))
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen._12sdp)))
                    // A truck with no name shows an empty label.
                    TextItemPump(text = truck.name ?: "", fontWeight = FontWeight.SemiBold, textColor = FCMainColor)
                }
            }
        }
    }
    // Drawn after the Column, so the dialog covers the list; both buttons only call hideDialog.
    state.showErrorCode(context)?.let {
        ShowDialogByModals(it, { model.hideDialog() }, { model.hideDialog() })
    }
}
