/*
 * Shows a full-screen modal where the user types a preset amount either in the given volume unit
 * or as money, and returns the chosen type index and the typed text through applyPreset. The
 * selected type and the edit text live in remembered state inside the dialog. Choosing a type
 * clears the text, and the type also sets the decimal count and placeholder passed to the input.
 * Save and the keyboard's done action both call applyPreset, while Cancel calls cancelShowPreset.
 * On first show the input is focused, and tapping it scrolls the bottom button row into view.
 */
package android.fuelcloud.com.anonymusflow.activatepump

import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.activatepump.utils.TextPresetButton
import android.fuelcloud.com.anonymusflow.activatepump.utils.UnitBox
import android.fuelcloud.com.anonymusflow.activatepump.utils.UnitBoxInput
import android.fuelcloud.com.customs.TextDialog
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.ColorBGDialog
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch

/**
 * presetType is an index into listUnit, where 0 is the volume unit and 1 is money. The callback
 * receives that index and the raw text, which this function does not validate.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ShowModalPreset(
    unit: String = "Gallons", volume: String = "",
    presetType: Int = 0,
    digitsAfterZero: Int = 2,
    cancelShowPreset: () -> Unit,
    applyPreset: (Int, String) -> Unit
) {
    // With onDismissRequest empty and back press and outside taps disabled, the dialog leaves the
    // screen only when the caller stops composing it, normally in response to the Cancel or Save
    // callbacks. usePlatformDefaultWidth = false lets fillMaxSize cover the full window width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        val scrollState = rememberScrollState()
        val scope = rememberCoroutineScope()
        val bringRequester = remember { BringIntoViewRequester() }
        val focusRequester = remember { FocusRequester() }

        // Index 0 is the volume unit, index 1 the money preset
        val listUnit = listOf(unit, "\$\$\$")
        // remember has no key here, so the presetType and volume arguments only seed the state;
        // new argument values on recomposition are ignored while the dialog stays open.
        val stateListUnit = remember { mutableStateOf(presetType) }
        // The cursor starts after the last character, so for "12.5" the selection is TextRange(4)
        // and typing appends.
        val mEditText = remember { mutableStateOf(TextFieldValue(volume, TextRange(volume.length))) }

        // Money presets always use two decimal places
        val numberDigitsAfterPoint =
            if (stateListUnit.value == 1)
                // For example, digitsAfterZero = 3 gives 3 decimals for the volume type but 2 once
                // money is selected.
                2
            else digitsAfterZero

        // The argument is ignored, so both preset types get a decimal keyboard.
        val keyboardType = { _: Int ->
            KeyboardType.Decimal
        }

        // The check compares by index, so a label counts as selected when its position in listUnit
        // equals the stored type.
        val isSelectedUnit = { text: String ->
            listUnit.indexOf(text) == stateListUnit.value
        }

        // The placeholder shows the expected decimal count, for example 2 gives "0.00". Values
        // outside 0..3 fall back to "0.0".
        val placeHolder =
            when (numberDigitsAfterPoint) {
                0 -> {
                    "0"
                }
                1 -> {
                    "0.0"
                }
                2 -> {
                    "0.00"
                }
                3 -> {
                    "0.000"
                }
                else -> "0.0"
            }

        // The keyboard's done action pairs the currently selected type with the value UnitBoxInput
        // passes back.
        val onDone = { value: String -> applyPreset(stateListUnit.value, value) }

        // A translucent backdrop fills the dialog. imePadding shrinks the area while the keyboard
        // is up, and verticalScroll lets the content move within it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .background(
                    ColorBGDialog.copy(alpha = 0.32f)
                )
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The weighted box takes the space left above the button row and centers the white
            // card in it.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center){
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(id = R.dimen._16sdp))
                        .background(
                            While, RoundedCornerShape(dimensionResource(id = R.dimen._16sdp))
                        )
                        .border(
                            1.dp,
                            BGButtonColor,
                            RoundedCornerShape(dimensionResource(id = R.dimen._16sdp)),
                        )
                        .padding(
                            horizontal = dimensionResource(id = R.dimen._16sdp),
                            vertical = dimensionResource(id = R.dimen._40sdp)
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_dialog_preset_data),
                        modifier = Modifier.size(
                            width = dimensionResource(id = R.dimen._38sdp),
                            height = dimensionResource(id = R.dimen._22sdp)
                        ),
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._24sdp)))
                    TextDialog(stringResource(id = R.string.preset_volume), FCMainColor, R.dimen.s20sp, FontWeight.SemiBold)
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._24sdp)))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The input, the volume box and the money box share the row width in a
                        // 2:3:2 ratio. Without the volume box the ratio becomes 2:2.
                        UnitBoxInput(
                            text = placeHolder,
                            modifier = Modifier
                                .weight(2f)
                                .focusRequester(focusRequester),
                            volume = mEditText,
                            onClickEditText = {
                                scope.launch {
                                    // bringRequester is attached to the button row, so tapping the
                                    // field scrolls Cancel and Save into view.
                                    bringRequester.bringIntoView()
                                }
                            },
                            onDone = onDone,
                            numberDigitsAfterPoint = numberDigitsAfterPoint,
                            value = keyboardType.invoke(stateListUnit.value)
                        )
                        // An empty unit hides the volume choice, so only the money option is shown
                        // next to the input.
                        if (unit.isNotEmpty()) {
                            Spacer(Modifier.width(dimensionResource(id = R.dimen._8sdp)))
                            UnitBox(
                                text = listUnit.get(0),
                                modifier = Modifier.weight(3f), selected = isSelectedUnit.invoke(listUnit.get(0))
                            ) {
                                stateListUnit.value = 0
                                // The text is cleared on every type change because the allowed
                                // decimal count may differ between types.
                                mEditText.value = TextFieldValue("")
                            }
                        }
                        Spacer(Modifier.width(dimensionResource(id = R.dimen._8sdp)))
                        UnitBox(
                            text = listUnit.get(1),
                            modifier = Modifier.weight(2f), selected = isSelectedUnit.invoke(listUnit.get(1))
                        ) {
                            // Selecting money also switches the decimal count to 2 and the
                            // placeholder to "0.00" on the next recomposition.
                            stateListUnit.value = 1
                            mEditText.value = TextFieldValue("")
                        }
                    }
                }
            }

            // The button row sits at the bottom of the scrolling column and is the target of
            // bringRequester.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen._44sdp))
                    .background(While)
                    .bringIntoViewRequester(bringRequester)
                    .padding(horizontal = dimensionResource(id = R.dimen._10sdp)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextPresetButton(stringResource(id = R.string.Cancel)) {
                    cancelShowPreset()
                }
                Spacer(modifier = Modifier.weight(1f))
                TextPresetButton(stringResource(id = R.string.Save)) {
                    // Save sends whatever text is in the field, including an empty string,
                    // together with the selected type.
                    applyPreset(stateListUnit.value, mEditText.value.text)
                }
            }
            // focusRequester is remembered, so this effect runs once when the dialog enters
            // composition and focuses the input field.
            LaunchedEffect(focusRequester) {
                focusRequester.requestFocus()
            }
        }
    }
}
