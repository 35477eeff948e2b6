/*
 * Shows the model's site list with a search field above it and an optional search row at the end.
 * The visible field text is kept in composition state, but on every composition it is overwritten
 * from the model's getSearchValueShow, so the model owns what the field shows. Edits go to
 * filterData, the keyboard action and the trailing row go to searchData, and a tapped site goes to
 * selectSite. An error from getErrorCode overlays everything, and both of its buttons only hide
 * it.
 */
package android.fuelcloud.com.deliveryloadflow

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.selecttarget.SearchTarget
import android.fuelcloud.com.anonymusflow.selecttarget.utils.ItemSearch
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.deliveryloadflow.models.DeliverySiteModel
import android.fuelcloud.com.mainmodels.BarUIState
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
 * The sites the truck delivers to, nearest first. Typing filters the list here; the keyboard's
 * search (or the search row when nothing matches) asks the server. A tap picks the site.
 */
@Composable
fun DeliverySiteScreen(model: DeliverySiteModel = koinViewModel()) {
    val context = LocalContext.current
    val data = model.modelData.value
    // remember keeps the field's text and cursor across recompositions; it starts out empty.
    val search = remember { mutableStateOf(TextFieldValue("")) }
    val searchValue = data.getSearchValueShow().orEmpty()
    // Whenever the model's shown value differs from the field text, the field is replaced with
    // that value and the cursor is set at its end. For example, a model value of "abc" gives
    // TextFieldValue("abc", cursor 3). After each composition the field therefore matches the
    // model, so typed text only stays if filterData updates the shown value to match it.
    if (search.value.text != searchValue) search.value = TextFieldValue(searchValue, TextRange(searchValue.length))
    Box(modifier = Modifier.fillMaxSize().background(FCBGColor)) {
        Column(modifier = Modifier.fillMaxSize()) {
            ViewHeader(barState = BarUIState.DeliverySite(), onLeftIconClick = {}, onRightIconClick = {})
            // filterData receives each change to the field text, while searchData receives the
            // text when the keyboard's action is used.
            SearchTarget(R.string.search_sites, search,
                onSearchValue = { model.filterData(it) },
                onKeyBoard = { model.searchData(it) })
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Each site row shows the name above the address, and either one shows as empty
                // when it is null.
                items(data.getListSite()) { site ->
                    Column(modifier = Modifier
                        .background(While)
                        .fillMaxWidth()
                        .clickable { model.selectSite(site) }) {
                        Column(modifier = Modifier.padding(dimensionResource(R.dimen._16sdp))) {
                            TextItemPump(
                                text = site.name.orEmpty(),
                                fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                                textColor = FCDarkColor,
                                fontWeight = FontWeight.SemiBold
                            )
                            TextItemPump(text = site.address.orEmpty(), fontSize = dimensionResource(R.dimen.s14sp).value.sp)
                        }
                        PostListDivider()
                    }
                }
                // The trailing row appears when either flag is true. isShowButtonSearch is also
                // passed to ItemSearch, which decides how the row looks.
                if (data.isShowButtonSearch() || data.isShowClearSearch()) {
                    // A tap searches with searchValue, the model's shown value read at this
                    // composition, not with the field state itself.
                    item { ItemSearch(searchValue, data.isShowButtonSearch()) { model.searchData(searchValue) } }
                }
            }
        }
        // Both buttons just call hideDialog, so dismissing the dialog triggers no retry.
        data.getErrorCode(context)?.let {
            ShowDialogByModals(
                dataShow = it,
                onLeftButton = { model.hideDialog() },
                onRightButton = { model.hideDialog() }
            )
        }
    }
}
