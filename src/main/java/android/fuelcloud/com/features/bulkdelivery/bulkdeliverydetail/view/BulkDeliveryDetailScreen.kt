/*
 * Drives the bulk-delivery detail flow from BulkDeliveryDetailViewModel's state. While isReview is
 * false, StepInput renders the current step; once it is true, Review lists the gathered values.
 * The text being typed and the still-fill switch live in the view model (textCurrent and
 * isStillFillCurrent), not in composition, and Next moves on only after checkGoNextStep agrees.
 * Review rows call edit with their step's value. One dialog from showErrorCode sits over both
 * modes, and the view model is also handed the software keyboard controller on each composition.
 */
package android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.view

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.ButtonOnboarding
import android.fuelcloud.com.customs.MultipleStylesInText
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.model.BulkDeliveryDetailModel
import android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.view.review.BulkDeliveryDetailReviewFooter
import android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.view.review.BulkDeliveryDetailReviewItemAddBol
import android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.viewmodel.BulkDeliveryDetailViewModel
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.PlaceholderColor
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.theme.getRedButtonColor
import android.fuelcloud.enums.BulkDeliveryFlow
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

/**
 * The data of a bulk delivery into the chosen tank, one step at a time (price, volume, the still-fill
 * inches, the BOL), then the review: each row reopens its step, and Confirm submits.
 */
@Composable
fun BulkDeliveryDetailScreen(model: BulkDeliveryDetailViewModel = koinViewModel()) {
    val context = LocalContext.current
    val state = model.viewModelState.value
    // The controller is assigned to the view model on every composition, so the model always holds
    // the one belonging to the current composition. LocalSoftwareKeyboardController.current may be
    // null.
    model.keyboard = LocalSoftwareKeyboardController.current
    Box(modifier = Modifier.fillMaxSize().background(FCBGColor)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The header bar follows the mode: the review bar while reviewing, otherwise the
            // detail bar.
            ViewHeader(
                barState = if (state.isReview) BarUIState.ReviewDeliveryTankDetail() else BarUIState.DeliveryTankDetail(),
                onLeftIconClick = {}, onRightIconClick = {}
            )
            Column(modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp))) {
                MultipleStylesInText(stringResource(R.string.tank), state.tankName)
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen._16sdp)))
                // Only one of the two parts is drawn, under the tank name, which is shown in both
                // modes.
                if (state.isReview) Review(model, state) else StepInput(model, state)
            }
        }
        // After either button's handler has run, hideLoading is always called as well, so any
        // loading indicator clears once the dialog is answered.
        model.showErrorCode(context)?.let {
            ShowDialogByModals(
                dataShow = it,
                onLeftButton = { code -> model.handleLeftButtonModal(code); model.hideLoading() },
                onRightButton = { code -> model.handleRightButtonModal(code); model.hideLoading() }
            )
        }
    }
}

/**
 * Renders one input step: title and hint, the text field, optional text and error under it, the
 * still-fill switch on the gallons step, and Next. The step comes from state.step, and the field's
 * text comes from the view model.
 */
@Composable
private fun StepInput(model: BulkDeliveryDetailViewModel, state: BulkDeliveryDetailModel) {
    val context = LocalContext.current
    // On the BOL step the field uses a text keyboard and skips the number filter; every other step
    // is numeric.
    val isBol = state.step == BulkDeliveryFlow.BOL.value
    val shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp))
    val style = TextStyle(color = FCMainColor, fontSize = dimensionResource(R.dimen.s24sp).value.sp, fontFamily = FontApp)
    val small = TextStyle(color = ColorGray, fontSize = dimensionResource(R.dimen.s14sp).value.sp, fontFamily = FontApp)
    Text(state.titleStep, style = style.copy(fontSize = dimensionResource(R.dimen.s16sp).value.sp, fontWeight = FontWeight.SemiBold))
    Text(state.hintStep, style = small)
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen._8sdp)))
    // An edit that fails the pattern is dropped, so the field keeps its previous text. For
    // example, with decimal 2, "1,234.56" and "12." are accepted but "1.234" and "1.2.3" are not.
    // With decimal 0, "12." is accepted but "12.5" is not. An empty string always passes.
    BasicTextField(
        value = model.textCurrent.value,
        onValueChange = { value ->
            // Numbers keep at most the step's decimals (commas as thousands separators); the BOL is any text.
            if (isBol || value.text.matches(Regex("[\\d,]*(\\.\\d{0,${state.decimal}})?"))) model.textCurrent.value = value
        },
        modifier = Modifier
            .fillMaxWidth()
            .background(While, shape)
            .border(dimensionResource(R.dimen._2sdp), model.getBorderColor(), shape)
            .padding(dimensionResource(R.dimen._12sdp)),
        singleLine = true,
        textStyle = style,
        keyboardOptions = KeyboardOptions(keyboardType = if (isBol) KeyboardType.Text else KeyboardType.Decimal),
        decorationBox = { inner ->
            if (model.textCurrent.value.text.isEmpty()) Text(state.getHintInput(context), style = style.copy(color = PlaceholderColor))
            inner()
        }
    )
    // getBelowInput may return null, and then no text is shown under the field.
    state.getBelowInput(context)?.let { Text(it, style = small) }
    // showErrorInputValue gives a string resource id, or null when there is no input error; the
    // message is drawn in the red button color.
    model.showErrorInputValue()?.let { Text(stringResource(it), style = small.copy(color = getRedButtonColor())) }
    // The switch appears only on the gallons step and only when isShowStillFill is set. Its new
    // checked value is ignored, because checkStillFill flips the model's own state instead.
    if (state.step == BulkDeliveryFlow.GALLONS_FILLED.value && state.isShowStillFill) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Text(stringResource(R.string.still_fill), style = small.copy(color = FCMainColor))
            Switch(checked = model.isStillFillCurrent.value, onCheckedChange = { model.checkStillFill() })
        }
    }
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen._24sdp)))
    // checkGoNextStep runs first, and nextStep is called only when it returns true. A failed check
    // leaves the screen on the same step.
    ButtonOnboarding(false, stringResource(R.string.Next)) { if (model.checkGoNextStep()) model.nextStep() }
}

/**
 * Lists each gathered value in a ReviewRow whose tap calls edit with that value's step. BOL is the
 * one exception: when it is empty, an add-BOL item replaces its row.
 */
@Composable
private fun Review(model: BulkDeliveryDetailViewModel, state: BulkDeliveryDetailModel) {
    // The inventory unit is passed to every getTitleStep call, so each title is built for the
    // tank's unit.
    val unit = state.inventoryUnit
    // The price is shown after a literal dollar sign. The other values are shown as stored, or
    // empty when null.
    ReviewRow(model.getTitleStep(BulkDeliveryFlow.PRICE_PER.value, unit), "$${state.pricePer}") { model.edit(BulkDeliveryFlow.PRICE_PER.value) }
    ReviewRow(model.getTitleStep(BulkDeliveryFlow.GALLONS_FILLED.value, unit), state.gallonsFill ?: "") { model.edit(BulkDeliveryFlow.GALLONS_FILLED.value) }
    // The starting and ending inches rows depend on the committed isStillFill flag, not on the
    // switch value isStillFillCurrent.
    if (state.isStillFill) {
        ReviewRow(model.getTitleStep(BulkDeliveryFlow.STARTING.value, unit), state.startingInches ?: "") { model.edit(BulkDeliveryFlow.STARTING.value) }
        ReviewRow(model.getTitleStep(BulkDeliveryFlow.ENDING.value, unit), state.endingInches ?: "") { model.edit(BulkDeliveryFlow.ENDING.value) }
    }
    // A null or empty BOL shows the add-BOL item in place of a row. Both the item and the row open
    // the BOL step.
    if (state.bol.isNullOrEmpty()) {
        BulkDeliveryDetailReviewItemAddBol(Modifier.fillMaxWidth().clickable { model.edit(BulkDeliveryFlow.BOL.value) })
    } else {
        ReviewRow(model.getTitleStep(BulkDeliveryFlow.BOL.value, unit), state.bol) { model.edit(BulkDeliveryFlow.BOL.value) }
    }
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen._24sdp)))
    // The footer receives the whole view model, and the submission is started from there.
    BulkDeliveryDetailReviewFooter(model, Modifier.fillMaxWidth())
}

/**
 * Makes the whole row tappable, with the title on the left, the value on the right and a divider
 * after it.
 */
@Composable
private fun ReviewRow(title: String, value: String, onEdit: () -> Unit) {
    val style = TextStyle(color = FCMainColor, fontSize = dimensionResource(R.dimen.s16sp).value.sp, fontFamily = FontApp)
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onEdit).padding(vertical = dimensionResource(R.dimen._12sdp)),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(title, style = style.copy(fontWeight = FontWeight.SemiBold))
        Text(value, style = style)
    }
    PostListDivider()
}
