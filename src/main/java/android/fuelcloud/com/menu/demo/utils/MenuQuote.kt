/*
 * Draws the quote form at the end of the walkthrough: option questions, text questions, the phone
 * number that sends the request, and the closing page. Each step finds its neighbours through
 * quoteStep, which counts ordinals in MenuSections from the current targetState. So the form's
 * order is the enum's order, and the current step must be a quote step. Answers leave each view
 * through its callback, and submitQuote reads the stored answers when the phone step is submitted.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.menu.demo.MenuSections
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import android.fuelcloud.com.theme.FCDarkColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

// The quote form's steps follow one another in MenuSections, from QuoteSites to QuoteDone.

private fun MenuDemoViewModel.quoteStep(offset: Int) =
    MenuSections.entries[viewModelState.value.targetState.ordinal + offset]

/** A quote step: the bar (back to the step before; the first goes back to the web portal) and its content. */
@Composable
private fun MenuQuotePage(model: MenuDemoViewModel, next: String?, onNext: () -> Unit, content: @Composable () -> Unit) {
    // quoteStep(-1) is worked out when back is pressed, from the current targetState: at
    // QuoteSites it gives WebPortal, and at QuoteEmail it gives QuoteSCompany. An offset past
    // either end of the enum throws IndexOutOfBoundsException, so these pages rely on targetState
    // being a quote step.
    MenuDemoPage(
        back = { model.popBackStack(model.quoteStep(-1)) },
        exit = { model.exitDemoFlow() },
        next = next,
        onNext = onNext
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._20sdp)))
        content()
    }
}

/** A question with its options; picking one answers it and goes on. */
@Composable
fun MenuQuoteOptionsView(model: MenuDemoViewModel, icon: Int, title: Int, options: MutableList<String>, onSelect: (String) -> Unit) {
    // No label is passed, so option steps have no footer, and picking an option is the only way
    // on.
    MenuQuotePage(model, null, {}) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._16sdp)).size(dimensionResource(R.dimen._48sdp))
        )
        DemoText(stringResource(title), Modifier.padding(dimensionResource(R.dimen._16sdp)), FCDarkColor, R.dimen.s22sp, FontWeight.Bold)
        // Each option first hands its text to onSelect and then moves one step forward; at
        // QuoteSites, a pick leads to QuoteTanks.
        options.forEach { option ->
            MenuRightBottomButton(
                verticalMargin = R.dimen._56sdp,
                modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._4sdp)),
                itemTitle = option,
                defaultColor = FCDarkColor,
                selectColor = android.fuelcloud.com.theme.FCBGColor,
                onItemSelect = {
                    onSelect(option)
                    model.moveToStep(model.quoteStep(1))
                }
            )
        }
    }
}

/** A text answer; Continue goes on once something is typed. */
@Composable
fun MenuQuoteInputView(
    model: MenuDemoViewModel,
    allCaps: Boolean = false,
    input: String,
    labelInput: String,
    placeHolder: String,
    updateInput: (String) -> Unit,
) {
    // Seeded once from input; a later change to input while this step stays composed is not shown.
    val text = remember { mutableStateOf(input) }
    // isNotBlank keeps the user here on an empty or spaces-only answer, even though updateInput
    // has already received what was typed.
    MenuQuotePage(model, stringResource(R.string.Continue), { if (text.value.isNotBlank()) model.moveToStep(model.quoteStep(1)) }) {
        // allCaps only sets the keyboard's capitalization hint; the typed text itself is not
        // changed.
        QuoteField(text.value, labelInput, placeHolder, KeyboardOptions(
            capitalization = if (allCaps) KeyboardCapitalization.Characters else KeyboardCapitalization.None
        )) {
            // The local text drives both the field and the Continue check above, and updateInput
            // also passes each edit out.
            text.value = it
            updateInput(it)
        }
    }
}

/** The phone number, the last answer: Continue sends the quote request. */
@Composable
fun MenuQuotePhoneNumberView(model: MenuDemoViewModel, country: String?, updateCountryCode: (String) -> Unit) {
    // country seeds the field, with null counting as empty.
    val text = remember { mutableStateOf(country ?: "") }
    // Submit goes through submitQuote, which sends the answers and moves to QuoteDone; a blank
    // field leaves the user on this step.
    MenuQuotePage(model, stringResource(R.string.submit), { if (text.value.isNotBlank()) model.submitQuote() }) {
        QuoteField(text.value, stringResource(R.string.quote_phone), stringResource(R.string.enter_phonenumber),
            KeyboardOptions(keyboardType = KeyboardType.Phone)) {
            text.value = it
            updateCountryCode(it)
        }
    }
}

@Composable
private fun QuoteField(value: String, label: String, placeHolder: String, options: KeyboardOptions, onValue: (String) -> Unit) {
    DemoText(label, Modifier.padding(horizontal = dimensionResource(R.dimen._16sdp)), FCDarkColor, R.dimen.s22sp, FontWeight.Bold)
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        placeholder = { Text(placeHolder) },
        singleLine = true,
        keyboardOptions = options,
        modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp))
    )
}

/** The end of the walkthrough: the request is sent. */
@Composable
fun GetQuoteMainView(model: MenuDemoViewModel) {
    // back is null, so no arrow is drawn. Close and the footer button both end the demo through
    // exitDemoFlow, which also cancels the pumping counter.
    MenuDemoPage(back = null, exit = { model.exitDemoFlow() }, next = stringResource(R.string.exit_demo), onNext = { model.exitDemoFlow() }) {
        MenuOverviewContent(R.drawable.ic_menu_sent, R.string.quote_done_title, R.string.quote_done_msg)
    }
}
