/*
 * Shows a full-screen white list of relay products under a header and passes each tap, with the
 * current Android context, to the view model. Two view-model flows feed it: uiState supplies the
 * relay list, and viewModelState may yield error-dialog data whose button codes go back to the
 * model. The dialog is placed in the same Box after the Column, so it draws over the list.
 */
package android.fuelcloud.com.anonymusflow.pumpslist

import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.pumpslist.data.ProductPumDataPumps
import android.fuelcloud.com.anonymusflow.pumpslist.data.ScreenPumpsData
import android.fuelcloud.com.anonymusflow.pumpslist.model.ProductListViewModel
import android.fuelcloud.com.anonymusflow.pumpslist.utils.PumpsListSection
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.databases.RelayEntity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import org.koin.androidx.compose.koinViewModel

@Composable
fun ProductListScreen(
    model: ProductListViewModel = koinViewModel()
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Reading state.value during composition makes the screen recompose on each new uiState
        // emission.
        val state = model.uiState.collectAsState()
        val context = LocalContext.current
        Box(contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both header icon callbacks are empty, so header taps have no effect here.
                ViewHeader(BarUIState.ProductList(), onLeftIconClick = {}, onRightIconClick = {})
                // The cast throws ClassCastException if uiState ever holds another type; a null
                // list falls back to empty, giving zero rows.
                val listRelayProduct = (state.value as ProductPumDataPumps).listRelayProduct ?: arrayListOf()
                LoadProductList(listRelayProduct) {
                    model.onRelaySelect(it, context)
                }
            }

            val screenPumpsData = model.viewModelState.collectAsState().value
            // The dialog is drawn only when showErrorCode returns non-null.
            screenPumpsData.showErrorCode(context)?.let {
                ShowDialogByModals(
                    dataShow = it,
                    onLeftButton = { code -> model.handleLeftButtonModal(code) },
                    onRightButton = { code -> model.handleRightButtonModal(code) }
                )
            }
        }
    }
}

/**
 * Draws one PumpsListSection per relay, in list order.
 */
@Composable
fun LoadProductList(
    arrayList: List<RelayEntity>,
    onSelectRelay: (r: RelayEntity) -> Unit
) {
    LazyColumn {
        // No key is given, so rows are tracked by position; reordering the list rebinds state by
        // index.
        items(arrayList) { relay ->
            PumpsListSection(
                relay = relay,
                isShowLabel = true,
                onClick = onSelectRelay
            )
        }
    }
}
