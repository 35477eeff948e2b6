/*
 * Shows the tank search field and keeps its text in step with the view model's mSearchValue. Typed
 * values go to onSearchLocal, and keyboard search actions go to pressSearchKeyBoard.
 */
package android.fuelcloud.com.features.base.view.selecttank

import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.selecttarget.SearchTarget
import android.fuelcloud.com.features.base.viewmodel.BaseSelectTankViewModel
import android.fuelcloud.utils.DebugLog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

@Composable
fun SelectTankHeader(selectTankViewModel: BaseSelectTankViewModel) {
    // Kept across recompositions, so the cursor and selection survive while the text still
    // matches.
    val state: MutableState<TextFieldValue> = remember {
        mutableStateOf(TextFieldValue(""))
    }
    val baseModel = selectTankViewModel.viewModelState.value
    val mSearchValue = baseModel.mSearchValue
    // If the view model's search value differs, the field is reset to it with the cursor at the
    // end; for example, the value "T12" gives TextRange(3).
    if (state.value.text != mSearchValue) {
        state.value = TextFieldValue(
            mSearchValue,
            TextRange(
                mSearchValue.length
            )
        )
    }
    SearchTarget(R.string.search_tanks, state,
        onSearchValue = {
            DebugLog.e("onSearchValue-View:${it}")
            selectTankViewModel.onSearchLocal(it, true)
        },
        onKeyBoard = {
            selectTankViewModel.pressSearchKeyBoard(it)
        },
    )
}
