/*
 * Lets the driver pick a sort order and tick filter items in a full-screen panel, then returns the
 * choice through callbacks. FilterPumpsView keeps a FiltersPumpModel built from its arguments plus
 * a local sort index, and both are remembered across recompositions. Cancel calls onCancel without
 * reading the model. Clear resets the model and the radio index. Apply passes
 * filterModel.getFilter() to onApply. HeaderText, GroupTitle and FilterRow are the panel's styled
 * building blocks; FilterRow pairs a label and a mark in one clickable row.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterData
import android.fuelcloud.com.anonymusflow.pumpslist.data.FiltersPump
import android.fuelcloud.com.anonymusflow.pumpslist.model.FiltersPumpModel
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCBGColor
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * The filter screen over the list: sort by distance (0) or name (1), then each filter group's items to
 * tick. Apply hands the chosen [FilterData] on; Clear unticks all.
 */
@Composable
fun FilterPumpsView(
    sourceFilter: ArrayList<FiltersPump>,
    sortType: Int,
    onApply: (FilterData) -> Unit,
    onCancel: () -> Unit,
) {
    // remember has no keys, so the model is built from the first sourceFilter and sortType. It is
    // not rebuilt if the caller passes new values while the panel stays composed.
    val filterModel = remember { FiltersPumpModel(sourceFilter, sortType) }
    // The groups and ticks shown are read from the model's current filterData each time the panel
    // recomposes.
    val state = filterModel.filterData.value
    // The radio selection is held here as well as in the model. The sort rows update both, and the
    // radio buttons read only this value.
    val sort = remember { mutableIntStateOf(sortType) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(FCBGColor)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen._48sdp))
                .background(While)
                .padding(horizontal = dimensionResource(R.dimen._16sdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cancel only calls the caller's onCancel; the model's edits are neither read nor
            // reset here.
            HeaderText(stringResource(R.string.Cancel), Modifier.clickable(onClick = onCancel))
            Text(
                text = stringResource(R.string.Filters),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = FCMainColor,
                    fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontApp
                )
            )
            // Clear resets the model through filterClear and sets the radio back to index 0, the
            // distance entry.
            HeaderText(stringResource(R.string.clear), Modifier.clickable {
                filterModel.filterClear()
                sort.intValue = 0
            })
        }
        // weight(1f) gives the list only the height left over, so the Apply button below stays on
        // screen however many items there are.
        LazyColumn(modifier = Modifier.weight(1f)) {
            item { GroupTitle(stringResource(R.string.sort_by)) }
            // withIndex pairs each label with its position, so 0 means distance and 1 means name.
            // These are the values compared with sort and passed to onSortChange.
            items(listOf(R.string.sort_distance, R.string.sort_name).withIndex().toList()) { (index, name) ->
                FilterRow(stringResource(name), {
                    // onClick = null makes the radio button non-interactive, so the whole
                    // FilterRow takes the tap and the label and the button select the same way.
                    RadioButton(
                        selected = sort.intValue == index,
                        onClick = null,
                        colors = RadioButtonDefaults.colors(selectedColor = FCMainColor)
                    )
                }) {
                    sort.intValue = index
                    filterModel.onSortChange(index)
                }
            }
            // Each group adds its title and its items as separate lazy entries, in the order
            // getListFilter returns them. The item entries have no key.
            state.getListFilter().forEach { group ->
                item { GroupTitle(stringResource(group.nameFilter)) }
                items(group.getFilterItems()) { item ->
                    FilterRow(item.name, {
                        // The box shows item.isSelected, and a row tap calls onFilterChange. It
                        // therefore changes only when the model's filterData changes.
                        Checkbox(
                            checked = item.isSelected,
                            onCheckedChange = null,
                            colors = CheckboxDefaults.colors(checkedColor = FCMainColor)
                        )
                    }) { filterModel.onFilterChange(item) }
                }
            }
        }
        // Modifiers apply in order: the first padding is the margin outside the rounded
        // background, and the second is the space inside it. clickable sits between them, so only
        // the coloured area takes taps.
        Text(
            text = stringResource(R.string.apply),
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen._16sdp))
                .background(BGButtonColor, RoundedCornerShape(dimensionResource(R.dimen._8sdp)))
                .clickable { onApply(filterModel.getFilter()) }
                .padding(dimensionResource(R.dimen._12sdp)),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = While,
                fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontApp
            )
        )
    }
}

/**
 * Shared style for the Cancel and Clear labels; the caller's modifier carries the click.
 */
@Composable
private fun HeaderText(text: String, modifier: Modifier) {
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(color = FCMainColor, fontSize = dimensionResource(R.dimen.s14sp).value.sp, fontFamily = FontApp)
    )
}

/**
 * Heading placed above the sort choices and above each filter group.
 */
@Composable
private fun GroupTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen._16sdp),
            top = dimensionResource(R.dimen._16sdp),
            bottom = dimensionResource(R.dimen._4sdp)
        ),
        style = TextStyle(
            color = FCMainColor,
            fontSize = dimensionResource(R.dimen.s14sp).value.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontApp
        )
    )
}

/**
 * A white list row: the label takes the width left by weight(1f), the mark sits at the end, the
 * whole row is clickable, and a divider follows it.
 */
@Composable
private fun FilterRow(text: String, mark: @Composable () -> Unit, onClick: () -> Unit) {
    Column(modifier = Modifier.background(While)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._8sdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.weight(1f)) {
                TextItemPump(text = text, fontSize = dimensionResource(R.dimen.s16sp).value.sp)
            }
            // The mark is drawn only for display, because the Row's clickable handles the tap.
            mark()
        }
        PostListDivider()
    }
}
