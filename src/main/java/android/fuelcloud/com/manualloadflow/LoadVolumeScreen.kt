/*
 * Shows the chosen compartment and product, takes a typed volume and, on Submit, asks the view
 * model to record the load. The typed text is held in two places. A remembered local state drives
 * the field, and each accepted change is also passed to the view model through inputVolume, so the
 * view model holds the last value it was given. The screen reads mModelState on every composition,
 * so a new state redraws the names and brings up or removes the error dialog.
 */
package android.fuelcloud.com.manualloadflow

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.ButtonOnboarding
import android.fuelcloud.com.customs.MultipleStylesInText
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.manualloadflow.model.LoadVolumeCompartmentViewModel
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.PlaceholderColor
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

/** The volume put into the chosen compartment with the chosen product; Submit records the load. */
@Composable
fun LoadVolumeScreen(model: LoadVolumeCompartmentViewModel = koinViewModel()) {
    val context = LocalContext.current
    // Reading .value here ties this composable to the view model's state, so a new state object
    // re-runs the body.
    val data = model.mModelState.value
    // Starts empty each time the screen enters composition and is not filled from the view model,
    // so a volume held there is not shown again after the screen leaves and comes back.
    val input = remember { mutableStateOf("") }
    val shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp))
    // The dimension's number is used as the font size in sp; the same style, recoloured, also
    // draws the placeholder.
    val style = TextStyle(color = FCMainColor, fontSize = dimensionResource(R.dimen.s24sp).value.sp, fontFamily = FontApp)
    Box(modifier = Modifier.fillMaxSize().background(FCBGColor)) {
        Column(modifier = Modifier.fillMaxSize()) {
            ViewHeader(barState = BarUIState.CustomizeTitle(R.string.load_volume), onLeftIconClick = {}, onRightIconClick = {})
            Column(modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp))) {
                MultipleStylesInText(stringResource(R.string.compartment), data.getCompartmentName())
                MultipleStylesInText(stringResource(R.string.product), data.getProductName())
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen._16sdp)))
                // The decoration box draws the hint only while the field is empty, and draws it
                // before inner(), so the field's own text sits on top of it.
                BasicTextField(
                    value = input.value,
                    onValueChange = { text ->
                        // Only what reads as a number is taken (a comma counts as the decimal point).
                        if (text.isEmpty() || text.replace(",", ".").toDoubleOrNull() != null) {
                            // For example, "12,5" passes the check (as 12.5) and is stored and
                            // sent exactly as typed, comma included. "12a" is dropped, so the
                            // field keeps its previous text. An empty string is let through so the
                            // field can be cleared.
                            input.value = text
                            model.inputVolume(text)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(While, shape)
                        .border(dimensionResource(R.dimen._2sdp), ColorGray.copy(alpha = 0.3f), shape)
                        .padding(dimensionResource(R.dimen._12sdp)),
                    singleLine = true,
                    textStyle = style,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    decorationBox = { inner ->
                        if (input.value.isEmpty()) Text(stringResource(R.string.enter_volume), style = style.copy(color = PlaceholderColor))
                        inner()
                    }
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen._24sdp)))
                // doManualLoad takes no argument; the only volume this screen hands the view model
                // is the one passed through inputVolume above.
                ButtonOnboarding(false, stringResource(R.string.submit)) { model.doManualLoad() }
            }
        }
        // While showErrorCode returns a value, the dialog is composed; once it returns null on a
        // later composition, the dialog is gone. Both dialog buttons call hideDialog.
        data.showErrorCode(context)?.let {
            ShowDialogByModals(
                dataShow = it,
                onLeftButton = { model.hideDialog() },
                onRightButton = { model.hideDialog() }
            )
        }
    }
}
