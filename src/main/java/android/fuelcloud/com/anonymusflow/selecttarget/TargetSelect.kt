/*
 * Builds the pieces of a target list: the search field and the rows for vehicles and tanks.
 * SearchTarget writes each edit into the MutableState it shares with the screen before passing the
 * text on, and it sends the keyboard's search key separately. ShowListVehicle and ShowListTank
 * choose a row by the entity's id. Placeholder ids become ItemSearch rows, and the tank-only empty
 * ids become plain messages. Any other id becomes a TargetRow whose tap selects the entity and
 * then clears the search.
 */
package android.fuelcloud.com.anonymusflow.selecttarget

import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.selecttarget.utils.ItemSearch
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.PlaceholderColor
import android.fuelcloud.com.theme.While
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.VehicleEntity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp

/**
 * These ids must equal the ones SelectTargetData gives its placeholder rows; if they differ, a
 * placeholder is drawn as an ordinary target.
 */
private const val SEARCH_BUTTON = "show_search_button"
private const val SEARCH_TEXT = "show_search_text"
/**
 * Only ShowListTank checks the three empty ids; a vehicle carrying one of them falls through to a
 * normal row.
 */
private const val EMPTY_SEARCH = "show_empty_search"
private const val EMPTY_TANK = "show_empty_tank"
private const val EMPTY_OFFLINE = "show_empty_target_offline"

/**
 * The search field of a target list: each edit goes to [onSearchValue], the keyboard's search
 * key to [onKeyBoard]; the clear mark empties both the field and the search.
 */
@Composable
fun SearchTarget(
    @StringRes hint: Int,
    state: MutableState<TextFieldValue>,
    onSearchValue: (String) -> Unit,
    onKeyBoard: (String) -> Unit,
) {
    // The controller can be null, hence the safe calls where it is used.
    val keyboardController = LocalSoftwareKeyboardController.current
    val shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp))
    // One style serves the typed text, the hint (recoloured to PlaceholderColor) and the clear
    // mark (ColorGray).
    val style = TextStyle(
        color = FCMainColor,
        fontSize = dimensionResource(R.dimen.s16sp).value.sp,
        fontFamily = FontApp
    )
    // Modifier order matters: the 16 padding sits outside the white background and border, and the
    // 10 horizontal padding sits inside them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen._16sdp))
            .height(dimensionResource(R.dimen._44sdp))
            .background(While, shape)
            .border(dimensionResource(R.dimen._2sdp), ColorGray.copy(alpha = 0.3f), shape)
            .padding(horizontal = dimensionResource(R.dimen._10sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The shared state is written before onSearchValue runs. The screen replaces the text
        // whenever it differs from valueSearch, so the model must store this text for it to stay.
        // The search key hides the keyboard first and then sends the current text. The decoration
        // draws the hint only while the field is empty, and it must still call inner or the field
        // itself would not appear.
        BasicTextField(
            value = state.value,
            onValueChange = {
                state.value = it
                onSearchValue(it.text)
            },
            modifier = Modifier.weight(1f),
            singleLine = true,
            textStyle = style,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = {
                keyboardController?.hide()
                onKeyBoard(state.value.text)
            }),
            decorationBox = { inner ->
                if (state.value.text.isEmpty()) Text(stringResource(hint), style = style.copy(color = PlaceholderColor))
                inner()
            }
        )
        // The clear mark appears only while there is text to clear.
        if (state.value.text.isNotEmpty()) {
            Text(
                text = "✕",
                modifier = Modifier
                    .clickable(onClick = ClearSearchAction(state, onSearchValue, keyboardController))
                    .padding(dimensionResource(R.dimen._4sdp)),
                style = style.copy(color = ColorGray)
            )
        }
    }
}

/**
 * A vehicle of the list; a tap selects it and clears the search ([onSearchValue]). The
 * placeholder rows offer a server search instead.
 */
@Composable
fun ShowListVehicle(vehicle: VehicleEntity, onSelectVehicle: (VehicleEntity) -> Unit, onSearchValue: () -> Unit) {
    // Placeholder rows go to ItemSearch, where only SEARCH_BUTTON is tappable; that tap hands the
    // placeholder itself to onSelectVehicle, so the caller has to recognise its id.
    when (vehicle.id) {
        SEARCH_BUTTON, SEARCH_TEXT -> ItemSearch(vehicle.name, vehicle.id == SEARCH_BUTTON) { onSelectVehicle(vehicle) }
        else -> TargetRow(R.drawable.ic_vehicle_toggle, vehicle.name, vehicle.productType, SelectVehicleAction {
            // The vehicle is selected before the search is cleared.
            onSelectVehicle(vehicle)
            onSearchValue()
        })
    }
}

/**
 * A transfer tank of the list, with its product; a tap selects it and clears the search
 * ([onSearchValue]). With [isVisibleInOff] (a tank of the driver's own company) a refresh mark
 * calls [onVisibleText]. The placeholder rows offer a server search instead.
 */
@Composable
fun ShowListTank(
    isVisibleInOff: Boolean,
    tank: TankEntity,
    onSelectTank: (TankEntity) -> Unit,
    onSearchValue: () -> Unit,
    onVisibleText: () -> Unit,
) {
    when (tank.id) {
        // A null tank name shows as an empty string, here and in the rows below.
        SEARCH_BUTTON, SEARCH_TEXT -> ItemSearch(tank.name ?: "", tank.id == SEARCH_BUTTON) { onSelectTank(tank) }
        // The empty lists' rows only tell that nothing was found; they select nothing.
        EMPTY_SEARCH -> EmptyRow(stringResource(R.string.no_tank_for_value, tank.name ?: ""))
        EMPTY_TANK, EMPTY_OFFLINE -> EmptyRow(stringResource(R.string.no_tank_found))
        else -> TargetRow(R.drawable.ic_tank_toggle, tank.name ?: "", tank.productName, SelectTankAction {
            onSelectTank(tank)
            onSearchValue()
        }, if (isVisibleInOff) onVisibleText else null)
    }
}

@Composable
private fun EmptyRow(text: String) {
    // Unlike the other rows, this one is not clickable and has no divider.
    Text(text, modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp)),
        style = TextStyle(color = ColorGray, fontSize = dimensionResource(R.dimen.s16sp).value.sp, fontFamily = FontApp))
}

/**
 * The refresh icon has its own clickable inside the row's, so a tap on it goes to onRefresh and
 * not to onClick.
 */
@Composable
private fun TargetRow(@DrawableRes icon: Int, name: String, detail: String?, onClick: () -> Unit, onRefresh: (() -> Unit)? = null) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(dimensionResource(R.dimen._16sdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painterResource(icon), null, Modifier.size(dimensionResource(R.dimen._24sdp)))
            Spacer(Modifier.width(dimensionResource(R.dimen._10sdp)))
            Column(modifier = Modifier.weight(1f)) {
                Text(name, style = TextStyle(color = FCMainColor, fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                    fontWeight = FontWeight.SemiBold, fontFamily = FontApp))
                // A null or empty detail leaves only the name.
                if (!detail.isNullOrEmpty()) {
                    Text(detail, style = TextStyle(color = ColorGray, fontSize = dimensionResource(R.dimen.s14sp).value.sp,
                        fontFamily = FontApp))
                }
            }
            onRefresh?.let {
                Image(painterResource(R.drawable.ic_refresh), null, Modifier
                    .size(dimensionResource(R.dimen._20sdp))
                    .clickable(onClick = it))
            }
        }
        // Every target row ends with a divider.
        PostListDivider()
    }
}
