/*
 * Renders the additional-questions flow from the view model's uiState, which is either a single
 * question step or the review of every answer. The screen reads that state and forwards each
 * action to AdditionViewModel. Answers go to the step's state and to inputValueChange, the bottom
 * button goes to onBtnClick (true on a question step, false on Submit), and Edit on a review row
 * goes to editAnswer. Dialogs appear only on a question step and are closed through hideDialog.
 */
package android.fuelcloud.com.anonymusflow.addquestions

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.addquestions.data.AdditionUIState
import android.fuelcloud.com.anonymusflow.addquestions.model.AdditionViewModel
import android.fuelcloud.com.anonymusflow.addquestions.utils.AdditionalCheckClick
import android.fuelcloud.com.anonymusflow.addquestions.utils.AdditionalChooseClick
import android.fuelcloud.com.anonymusflow.addquestions.utils.ReviewDetailsEditClick
import android.fuelcloud.com.anonymusflow.pumping.utils.PumpingButton
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.PlaceholderColor
import android.fuelcloud.com.theme.Red
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.databases.FieldEntity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

/**
 * The additional questions: one field a step (text, single or multiple choice), then the review of
 * all answers, each of which can be edited again, and Submit on to Activate.
 */
@Composable
fun AdditionalScreen(model: AdditionViewModel = koinViewModel()) {
    // collectAsState redraws the screen each time the view model emits a new state.
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current
    // The keyboard controller is assigned on every composition, so the model holds the controller
    // of the current composition.
    model.keyboard = LocalSoftwareKeyboardController.current
    Box(modifier = Modifier.fillMaxSize().background(While), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Both header icon clicks do nothing on this screen.
            ViewHeader(barState = uiState.barUIState, onLeftIconClick = {}, onRightIconClick = {})
            // Each state's content fills the height left below the header through weight(1f).
            when (val state = uiState) {
                is AdditionUIState.AdditionField -> AdditionalField(state, model, Modifier.weight(1f))
                is AdditionUIState.AdditionReview -> AdditionalReview(state, model, Modifier.weight(1f))
            }
        }
        (uiState as? AdditionUIState.AdditionField)?.showErrorCode(context)?.let { dialog ->
            ShowDialogByModals(dialog, onLeftButton = { model.hideDialog(it) }, onRightButton = { model.hideDialog(it) })
        }
    }
}

@Composable
private fun AdditionalField(state: AdditionUIState.AdditionField, model: AdditionViewModel, modifier: Modifier) {
    val context = LocalContext.current
    val field = state.field
    // The answer lives in the field itself; each change bumps this count so the step redraws.
    val changes = remember(field) { mutableIntStateOf(0) }
    // Each answer is first written into the step's state, then reported to the model, then
    // counted; typed answers always pass true.
    val onAnswer: (String, Boolean) -> Unit = { value, isSelected ->
        state.updateAnswer(value, isSelected)
        model.inputValueChange(value, isSelected)
        changes.intValue++
    }
    changes.intValue // read, so a change redraws this step
    LazyColumn(modifier = modifier.fillMaxWidth()) {
        item(content = ComposableSingletonsAdditionalScreen.topGap)
        item { QuestionText(field.label ?: "") }
        // fieldType picks the input: "select_single" and "select_multiple" list the options, and
        // any other value, null included, gets a typed answer. Null options give an empty list.
        when (field.fieldType) {
            "select_single" -> items(field.options ?: arrayListOf()) { option ->
                OptionRow(option, state.getAnswer() == option, AdditionalChooseClick(onAnswer, option, state.getAnswer() == option))
            }
            "select_multiple" -> items(field.options ?: arrayListOf()) { option ->
                val checked = state.getAnswerArray().contains(option)
                // The same checked value drives the row's look and is handed to its click handler.
                OptionRow(option, checked, AdditionalCheckClick(onAnswer, option, checked))
            }
            else -> item { AnswerInput(field, onAnswer) { if (state.enableNext()) model.onBtnClick(true) } }
        }
        // errorMessages is a string resource id, and 0 means no message, so the red line appears
        // only for a non-zero id.
        if (state.errorMessages != 0) {
            item {
                Text(stringResource(state.errorMessages), modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._16sdp)),
                    style = TextStyle(color = Red, fontSize = dimensionResource(R.dimen.s14sp).value.sp, fontFamily = FontApp))
            }
        }
        item(content = ComposableSingletonsAdditionalScreen.bottomGap)
    }
    // The button sits below the list rather than inside it, so it stays in view while the list
    // scrolls.
    BottomButton(state.getButtonName(context), state.enableNext()) { model.onBtnClick(true) }
}

@Composable
private fun AdditionalReview(state: AdditionUIState.AdditionReview, model: AdditionViewModel, modifier: Modifier) {
    LazyColumn(modifier = modifier.fillMaxWidth()) {
        items(state.fields) { field ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(field.label ?: "", style = textStyle(ColorGray, FontWeight.W400))
                    // An empty answer shows the no-answer text instead of a blank line.
                    Text(state.getAnswer(field).ifEmpty { stringResource(R.string.no_answer) }, style = textStyle(FCMainColor, FontWeight.SemiBold))
                }
                Text(
                    stringResource(R.string.Edit),
                    modifier = Modifier.clickable(onClick = ReviewDetailsEditClick { model.editAnswer(field) })
                        .padding(dimensionResource(R.dimen._8sdp)),
                    style = textStyle(BGButtonColor, FontWeight.SemiBold)
                )
            }
            PostListDivider()
        }
    }
    // Submit is always enabled and calls onBtnClick with false, where the question steps pass
    // true.
    BottomButton(stringResource(R.string.submit), true) { model.onBtnClick(false) }
}

@Composable
private fun QuestionText(label: String) {
    Text(label, modifier = Modifier.padding(dimensionResource(R.dimen._16sdp)),
        style = textStyle(FCMainColor, FontWeight.SemiBold).copy(fontSize = dimensionResource(R.dimen.s20sp).value.sp))
}

@Composable
private fun OptionRow(option: String, checked: Boolean, onClick: () -> Unit) {
    // The whole row takes the click; a checked option gets a light tint of the button colour,
    // semibold text and a check mark.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)
            .background(if (checked) BGButtonColor.copy(alpha = 0.12f) else While)
            .padding(dimensionResource(R.dimen._16sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(option, modifier = Modifier.weight(1f), style = textStyle(FCMainColor, if (checked) FontWeight.SemiBold else FontWeight.W400))
        if (checked) Text("✓", style = textStyle(BGButtonColor, FontWeight.SemiBold))
    }
    PostListDivider()
}

/** A typed answer; the odometer takes digits only. */
@Composable
private fun AnswerInput(field: FieldEntity, onAnswer: (String, Boolean) -> Unit, onDone: () -> Unit) {
    // The text is seeded from the field's stored answer and remembered per field, so moving to
    // another field starts from that field's own answer.
    val text = remember(field) { mutableStateOf(TextFieldValue(field.answer ?: "")) }
    val shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp))
    // Every keystroke is stored and reported as it is typed; the keyboard type comes from an exact
    // match of the label against "Odometer", and any other label gets the text keyboard.
    BasicTextField(
        value = text.value,
        onValueChange = {
            text.value = it
            onAnswer(it.text, true)
        },
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen._16sdp))
            .border(dimensionResource(R.dimen._2sdp), BGButtonColor, shape)
            .padding(dimensionResource(R.dimen._10sdp)),
        textStyle = textStyle(FCMainColor, FontWeight.W400),
        keyboardOptions = KeyboardOptions(
            keyboardType = if (field.label == "Odometer") KeyboardType.Number else KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = { onDone() }),
        decorationBox = { inner ->
            if (text.value.text.isEmpty()) Text(field.label ?: "", style = textStyle(PlaceholderColor, FontWeight.W400))
            inner()
        }
    )
}

@Composable
private fun BottomButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    // The bar spans the full width on the dark background, and the button fills it by weight.
    Row(modifier = Modifier.fillMaxWidth().background(darkColor).padding(dimensionResource(R.dimen._16sdp))) {
        // A disabled button is greyed, and its taps are dropped here before onClick is reached.
        PumpingButton(
            modifier = Modifier.weight(1f),
            text = text,
            textColor = While,
            buttonColor = if (enabled) BGButtonColor else ColorGray,
            onClick = { if (enabled) onClick() }
        )
    }
}

/**
 * This is the shared 16sp app-font style; callers copy it to change the size, as QuestionText does
 * for 20sp.
 */
@Composable
private fun textStyle(color: androidx.compose.ui.graphics.Color, weight: FontWeight) = TextStyle(
    color = color,
    fontSize = dimensionResource(R.dimen.s16sp).value.sp,
    fontWeight = weight,
    fontFamily = FontApp
)
