/*
 * Supplies the pieces of the preset modal: text buttons for its bottom bar, unit choice boxes, the
 * amount field, and the check that filters what may be typed. UnitBoxInput keeps no text of its
 * own. It edits the caller's MutableState, and it keeps an edit only when isPresetInput accepts
 * it, so a rejected keystroke leaves the previous value in place. Done on the keyboard and taps on
 * the field are reported through callbacks, which leaves checking the finished amount to the
 * caller.
 */
package android.fuelcloud.com.anonymusflow.activatepump.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.PlaceholderColor
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/** A text button of the preset modal's bottom bar (Cancel, Save). */
@Composable
fun TextPresetButton(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .clickable { onClick() }
            .padding(dimensionResource(R.dimen._8sdp)),
        style = TextStyle(
            color = BGButtonColor,
            fontSize = dimensionResource(R.dimen.s16sp).value.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontApp
        )
    )
}

/** A unit choice of the preset modal (the volume unit or money); the chosen one is filled. */
@Composable
fun UnitBox(text: String, modifier: Modifier = Modifier, selected: Boolean, onClick: () -> Unit) {
    // One shape serves both the fill and the border, so their corners match.
    val shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp))
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen._44sdp))
            .background(if (selected) BGButtonColor else While, shape)
            .border(dimensionResource(R.dimen._2sdp), BGButtonColor, shape)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // Selection flips the colours: a chosen box gets white text on the button colour, and an
        // unchosen one gets main-colour text on white.
        Text(
            text = text,
            maxLines = 1,
            style = TextStyle(
                color = if (selected) While else FCMainColor,
                fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontApp
            )
        )
    }
}

/**
 * The preset amount field: [text] is the placeholder; a typed value keeps at most
 * [numberDigitsAfterPoint] decimals (none when 0). The keyboard's Done hands the text to [onDone];
 * a tap on the field calls [onClickEditText].
 */
@Composable
fun UnitBoxInput(
    text: String,
    modifier: Modifier = Modifier,
    volume: MutableState<TextFieldValue>,
    onClickEditText: () -> Unit,
    onDone: (String) -> Unit,
    numberDigitsAfterPoint: Int,
    value: KeyboardType,
) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp))
    // The interaction source is remembered so that one instance is both handed to BasicTextField
    // and observed below.
    val interaction = remember { MutableInteractionSource() }
    // Taps are read from the field's interaction stream rather than from a clickable modifier;
    // only a Release calls onClickEditText, so a cancelled press does not count.
    LaunchedEffect(interaction) {
        interaction.interactions.collect { if (it is PressInteraction.Release) onClickEditText() }
    }
    val style = TextStyle(
        color = FCMainColor,
        fontSize = dimensionResource(R.dimen.s16sp).value.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontApp,
        textAlign = TextAlign.Center
    )
    BasicTextField(
        value = volume.value,
        onValueChange = { if (isPresetInput(it.text, numberDigitsAfterPoint)) volume.value = it },
        modifier = modifier
            .height(dimensionResource(R.dimen._44sdp))
            .border(dimensionResource(R.dimen._2sdp), BGButtonColor, shape),
        textStyle = style,
        singleLine = true,
        cursorBrush = SolidColor(FCMainColor),
        interactionSource = interaction,
        keyboardOptions = KeyboardOptions(keyboardType = value, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone(volume.value.text) }),
        decorationBox = { inner ->
            Box(contentAlignment = Alignment.Center, modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._8sdp))) {
                // The placeholder is drawn only while the field is empty, in the same centred box
                // as the inner text field.
                if (volume.value.text.isEmpty()) Text(text, style = style.copy(color = PlaceholderColor))
                inner()
            }
        }
    )
}

/** A preset being typed: digits with at most one point and [digits] decimals after it. */
fun isPresetInput(text: String, digits: Int): Boolean {
    // An empty text is accepted so that the user can clear the field.
    if (text.isEmpty()) return true
    // With digits 0 or less only plain digits pass; otherwise one optional point may be followed
    // by up to digits decimals. For digits 2, "5", "5.", ".5", "." and "5.25" match, while "5.255"
    // and "5..2" do not.
    val pattern = if (digits <= 0) "\\d*" else "\\d*(\\.\\d{0,$digits})?"
    // matches requires the whole text to fit the pattern, not just a part of it.
    return Regex(pattern).matches(text)
}
