/*
 * Product picker for the chosen compartment. The search field keeps its own remembered value, but
 * that value is forced back to the model's filterData each time the screen composes. Typing goes
 * to filterData, and the keyboard's search goes to searchData. Rows come from getListProduct. When
 * nothing matches a non-empty filter, an extra row offers the same search. Every product tap goes
 * to selectProduct, and both dialog buttons only close the dialog.
 */
package android.fuelcloud.com.manualloadflow

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.selecttarget.SearchTarget
import android.fuelcloud.com.anonymusflow.selecttarget.utils.ItemSearch
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.customs.TextTitle
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.manualloadflow.model.LoadProductCompartmentModel
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

/**
 * The products the chosen compartment can be loaded with. Typing filters the list here; the
 * keyboard's search (or the search row when nothing matches) asks the server.
 */
@Composable
fun LoadProductCompartmentScreen(model: LoadProductCompartmentModel = koinViewModel()) {
    val context = LocalContext.current
    val data = model.mUIState.value
    // The remembered value keeps the field's text and cursor across recompositions, and it starts
    // empty.
    val search = remember { mutableStateOf(TextFieldValue("")) }
    // The model clears its filter after a dialog; the field follows.
    if (search.value.text != data.filterData) search.value = TextFieldValue(data.filterData, TextRange(data.filterData.length))
    Box(modifier = Modifier.fillMaxSize().background(FCBGColor)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Both header handlers are empty, so its icons do nothing here.
            ViewHeader(barState = BarUIState.CompartmentProduct(), onLeftIconClick = {}, onRightIconClick = {})
            TextTitle(
                headerTitle = data.getCompartmentName(),
                fontWeight = FontWeight.Bold,
                modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen._16sdp))
            )
            // The field gets the same state object, so it edits the value that the line above
            // compares against filterData.
            SearchTarget(R.string.search_products, search,
                onSearchValue = { model.filterData(it) },
                onKeyBoard = { model.searchData(it) })
            // The list is read once, so the rows and the emptiness check below both work from the
            // same result.
            val products = data.getListProduct()
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                items(products) { product ->
                    Column(modifier = Modifier.background(While)) {
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .clickable { model.selectProduct(product) }
                            .padding(dimensionResource(R.dimen._16sdp))) {
                            TextItemPump(
                                text = product.name.orEmpty(),
                                fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                                textColor = FCDarkColor,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        PostListDivider()
                    }
                }
                // The search row shows only when no product is listed, the filter is not empty,
                // and isSearchEmpty() is false. For example, a filter of "xyz" with no matches
                // shows it. An empty filter, or isSearchEmpty() being true, hides it.
                if (products.isEmpty() && data.filterData.isNotEmpty() && !data.isSearchEmpty()) {
                    // The row searches with filterData, which equals the field text after the sync
                    // above.
                    item { ItemSearch(data.filterData, true) { model.searchData(data.filterData) } }
                }
            }
        }
        // Both buttons ignore the dialog's code and call hideDialog() the same way.
        data.showErrorCode(context)?.let {
            ShowDialogByModals(
                dataShow = it,
                onLeftButton = { model.hideDialog() },
                onRightButton = { model.hideDialog() }
            )
        }
    }
}
