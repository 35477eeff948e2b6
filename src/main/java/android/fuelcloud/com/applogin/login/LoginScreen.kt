/*
 * Builds the Compose login screen, which collects a phone number, then a PIN or SMS code. A single
 * invisible text field in LoginScreen takes the keyboard input and hands each change to
 * LoginViewModel. The visible views only render the state that text produces. LoginView draws a
 * card whose body switches on mInputType between the phone, PIN and SMS views. CountryView is an
 * overlay that opens and closes through the shared isShowFlagView flag. One remembered
 * FocusRequester and the keyboard controller are passed to every child that can be tapped, so each
 * tap can send focus back to the hidden field and reopen the keyboard. Lifecycle events decide on
 * resume whether biometrics run or the keyboard opens, and on destroy they release focus.
 */
package android.fuelcloud.com.applogin.login

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.applogin.login.model.LoginViewModel
import android.fuelcloud.com.applogin.login.model.PinInput
import android.fuelcloud.com.applogin.login.utils.CountryView
import android.fuelcloud.com.applogin.login.utils.HeaderLoginBar
import android.fuelcloud.com.applogin.login.utils.PhoneErrorView
import android.fuelcloud.com.applogin.login.utils.PhoneView
import android.fuelcloud.com.applogin.login.utils.PinView
import android.fuelcloud.com.applogin.login.utils.SMSView
import android.fuelcloud.com.applogin.login.utils.TitleLoginView
import android.fuelcloud.com.customs.DialogBoxLoading
import android.fuelcloud.com.customs.supportWideScreen
import android.fuelcloud.com.dashboard.OnLifecycleEvent
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.`while`
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.fontApp
import android.fuelcloud.com.theme.presetIconColor
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.utils.DebugLog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle

import org.koin.androidx.compose.koinViewModel

/**
 * Hosts the whole login flow and reads every piece of UI state from model.viewModelState.value.
 * The model defaults to the one Koin supplies, so callers normally pass nothing.
 */
@Composable
fun LoginScreen(model: LoginViewModel = koinViewModel()) {
    val context = LocalContext.current
    val controller = LocalSoftwareKeyboardController.current
    // The requester is remembered so the same instance survives recomposition. The hidden field's
    // focusRequester modifier, LoginView, CountryView and the lifecycle handler must all point at
    // that one object, or showKeyBoard would request focus on a node that is not attached to
    // anything.
    val focusRequester = remember {
        FocusRequester()
    }
    val focusManager: FocusManager = LocalFocusManager.current
    Surface(modifier = Modifier.supportWideScreen()) {
        Box(
                modifier = Modifier
                        .fillMaxSize()
                        .background(color = FCBGColor),
                contentAlignment = Alignment.TopStart
        ) {
            // The loading dialog is drawn on top of the other content for as long as isLoading
            // stays true. It does not replace that content.
            if (model.viewModelState.value.isLoading) {
                DialogBoxLoading()
            }
            // showErrorCode returns a modal model or null, and a dialog appears only when it is
            // non-null. The left button also reopens the keyboard so the user can keep typing into
            // the hidden field. The right button only forwards its code to the model.
            model.viewModelState.value.showErrorCode(context)?.let {
                ShowDialogByModals(it,
                        onLeftButton = { mCode ->
                            model.handleLeftButtonModal(mCode)
                            model.showKeyBoard(focusRequester, controller)
                        }, onRightButton = { mCode ->
                    model.handleRightButtonModal(mCode)
                })
            }
            // The biometrics prompt appears while biometricsDialogModel is non-null. The left
            // button passes false to enableBiometric and the right button passes true.
            model.viewModelState.value.biometricsDialogModel?.let {
                ShowDialogByModals(it,
                        onLeftButton = {
                            model.enableBiometric(false)
                        }, onRightButton = {
                    model.enableBiometric(true)
                })
            }

            // Hidden 1dp field that receives the keyboard input for phone, PIN and SMS entry
            TextField(
                    value = model.viewModelState.value.textfield,
                    onValueChange = { newValue: TextFieldValue ->
                        model.viewModelState.value.textfield = newValue
                        DebugLog.e("onValueChange")
                        model.onTextChanged(model.viewModelState.value.textfield.text) {
                            // The view model reports through this callback whether input should
                            // continue: true refocuses the field and shows the keyboard, and false
                            // hides it.
                            if (it) {
                                model.showKeyBoard(focusRequester, controller)
                            } else {
                                model.hideKeyBoard(controller)
                            }
                        }
                    },
                    modifier = Modifier
                            .alpha(0F)
                            .width(1.dp)
                            .focusRequester(focusRequester)
                            .onKeyEvent {
                                // Hardware keys are handled apart from typed text. Back triggers
                                // actionBack on key down. Backspace on key up sends the current
                                // text to onTextChanged again, with a null callback so keyboard
                                // visibility is left unchanged.
                                when (it.type) {
                                    KeyEventType.KeyDown -> {
                                        when (it.key) {
                                            Key.Back -> {
                                                model.actionBack()
                                            }
                                        }
                                    }

                                    KeyEventType.KeyUp -> {
                                        when (it.key) {
                                            Key.Backspace -> {
                                                model.onTextChanged(model.viewModelState.value.textfield.text, null)
                                            }
                                        }
                                    }

                                    else -> {}
                                }
                                // Returning true reports every key event as consumed, whatever its
                                // type or key, including events that match no branch above.
                                true
                            },
                    keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number
                    )
            )
            // Tapping the flag first calls showFlagView. Only if the overlay is not yet open does
            // it set the flag and hide the keyboard, so the overlay is not covered.
            LoginView(model, {
                model.showFlagView()
                if (!model.isShowFlagView.value) {
                    model.isShowFlagView.value = true
                    model.hideKeyBoard(controller)
                }
            }, controller, focusRequester)
            // Countries are grouped by the first character of their name, so "Canada" and "Chile"
            // share the key 'C'. Entries with a null name are grouped under a null key, and a null
            // country list becomes an empty map.
            CountryView(
                    model.viewModelState.value.countries?.groupBy { it.name?.get(0) }
                            ?: mapOf(),
                    model.isShowFlagView.value, {
                // The keyboard is reopened when the overlay closes. A non-null selection goes to
                // onSelectFlag, while a null result only closes the overlay.
                model.showKeyBoard(focusRequester, controller)
                it?.let(model::onSelectFlag)
                if (model.isShowFlagView.value) {
                    model.isShowFlagView.value = false
                }
            })
        }
    }
    // On resume, a biometricEnable value of 1 starts biometric authentication: a failed attempt
    // brings up the keyboard and a successful one hides it. Any other value opens the keyboard
    // straight away.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (AppSettings.biometricEnable == 1) {
                    model.authenticateBiometric {
                        if (!it) {
                            model.showKeyBoard(focusRequester, controller)
                        } else {
                            model.hideKeyBoard(controller)
                        }
                    }
                } else {
                    model.showKeyBoard(focusRequester, controller)
                }
            }
            // On destroy, focus is freed and force-cleared and the keyboard is hidden, so the
            // keyboard the hidden field opened does not stay on screen after login closes.
            Lifecycle.Event.ON_DESTROY -> {
                focusRequester.freeFocus()
                DebugLog.e("ON_DESTROY - Login")
                focusManager.clearFocus(force = true)
                controller?.hide()
            }

            else -> {}
        }
    }
}

/**
 * Renders the scrollable header and the rounded white card. It holds no state of its own:
 * everything it shows comes from loginViewModel, and focusRequester and controller are only used
 * to send focus back to the hidden field in LoginScreen.
 */
@Composable
fun LoginView(loginViewModel: LoginViewModel, onShowFlagView: () -> Unit, controller: SoftwareKeyboardController?, focusRequester: FocusRequester) {
    Column(
            modifier = Modifier.fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(dimensionResource(R.dimen._16sdp))
                    .background(color = FCBGColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        HeaderLoginBar(loginViewModel, controller)
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._16sdp)))
        Column(modifier = Modifier
                .fillMaxWidth()
                .background(
                        color = `while`,
                        shape = RoundedCornerShape(dimensionResource(R.dimen._40sdp))
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen._14sdp)))
            Image(
                    painter = painterResource(R.drawable.ic_account),
                    modifier = Modifier.size(dimensionResource(R.dimen._40sdp)),
                    contentDescription = null
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen._8sdp)))
            Text(
                    text = stringResource(R.string.login),
                    modifier = Modifier
                            .wrapContentWidth(Alignment.CenterHorizontally)
                            .padding(
                                    horizontal = dimensionResource(R.dimen._16sdp)
                            ),
                    color = darkColor,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                            fontSize = dimensionResource(R.dimen._20sdp).value.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = fontApp
                    )
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen._12sdp)))
            TitleLoginView(loginViewModel)
            // Each normal input type shares its view with its error variant. PhoneView is told
            // that it is in the error state only for INPUT_PHONE_ERROR. Any other input type
            // leaves this part of the card empty.
            when (loginViewModel.viewModelState.value.mInputType) {
                PinInput.INPUT_PHONE, PinInput.INPUT_PHONE_ERROR -> {
                    PhoneView(
                            loginViewModel.viewModelState.value.textBackground,
                            loginViewModel.viewModelState.value.textForeground,
                            loginViewModel.viewModelState.value.selectedCountry?.phoneCode,
                            loginViewModel.viewModelState.value.selectedCountry,
                            loginViewModel.viewModelState.value.messageError,
                            loginViewModel.viewModelState.value.mInputType == PinInput.INPUT_PHONE_ERROR,
                            onShowFlagView
                    ) {
                        // Tapping the phone field refocuses the hidden text field, because that
                        // field, not this view, is where the keyboard input arrives.
                        loginViewModel.showKeyBoard(focusRequester, controller)
                    }
                }

                PinInput.INPUT_PIN, PinInput.INPUT_PIN_ERROR -> {
                    PinView(loginViewModel) {
                        loginViewModel.showKeyBoard(focusRequester, controller)
                    }
                }

                PinInput.INPUT_SMS, PinInput.INPUT_SMS_ERROR -> {
                    SMSView(loginViewModel) {
                        loginViewModel.showKeyBoard(focusRequester, controller)
                    }
                }

                else -> {}
            }

            // The error text appears only in one of the three error states, and only when
            // messageError is non-null and non-empty.
            if (loginViewModel.viewModelState.value.mInputType == PinInput.INPUT_PHONE_ERROR
                    || loginViewModel.viewModelState.value.mInputType == PinInput.INPUT_PIN_ERROR
                    || loginViewModel.viewModelState.value.mInputType == PinInput.INPUT_SMS_ERROR) {
                loginViewModel.viewModelState.value.messageError?.let {
                    if (it.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        PhoneErrorView(it)
                    }
                }
            }

            Spacer(modifier = Modifier.height(4.dp))
            if (loginViewModel.viewModelState.value.mInputType == PinInput.INPUT_SMS
                    || loginViewModel.viewModelState.value.mInputType == PinInput.INPUT_SMS_ERROR) {
                // The resend label shows the seconds still to wait. With countDownResend at 30 it
                // reads the resend string followed by " (30s)", and at 0 it is the plain resend
                // string.
                val reSendTitle = (stringResource(R.string.resend) + " (" + loginViewModel.viewModelState.value.countDownResend + "s)").let {
                    if (loginViewModel.viewModelState.value.countDownResend == 0) {
                        stringResource(R.string.resend)
                    } else {
                        it
                    }
                }
                // The whole row is clickable whatever the countdown shows. When doResend reports
                // true, focus goes back to the hidden field so the user can type the new code.
                Row(
                        modifier = Modifier
                                .fillMaxWidth()
                                .clickable(onClick = {
                                    loginViewModel.doResend {
                                        if (it) {
                                            loginViewModel.showKeyBoard(focusRequester, controller)
                                        }
                                    }
                                }),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    // The refresh icon appears only once the countdown has reached zero, alongside
                    // the plain resend label.
                    if (loginViewModel.viewModelState.value.countDownResend == 0) {
                        Icon(
                                painter = painterResource(R.drawable.ic_refresh),
                                modifier = Modifier
                                        .width(dimensionResource(R.dimen._16sdp))
                                        .height(dimensionResource(R.dimen._16sdp)),
                                contentDescription = null,
                                tint = presetIconColor
                        )
                    }
                    Text(
                            text = reSendTitle,
                            modifier = Modifier
                                    .wrapContentWidth(Alignment.CenterHorizontally)
                                    .padding(
                                            horizontal = dimensionResource(R.dimen._8sdp)
                                    ),
                            color = presetIconColor,
                            textAlign = TextAlign.Start,
                            style = TextStyle(
                                    fontSize = dimensionResource(R.dimen._12sdp).value.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = fontApp
                            )
                    )
                }
            } else {
                // Outside SMS entry, the fingerprint link is offered when isShowBiometric is set.
                // Only a failed authentication brings the keyboard back; success leaves it as it
                // is.
                if (loginViewModel.viewModelState.value.isShowBiometric) {
                    Text(
                            text = stringResource(R.string.use_fingerprint_unlock),
                            modifier = Modifier
                                    .wrapContentWidth(Alignment.CenterHorizontally)
                                    .clickable {
                                        // clickable comes before padding in this modifier chain,
                                        // so the horizontal padding counts as part of the tappable
                                        // area.
                                        loginViewModel.authenticateBiometric {
                                            if (!it) {
                                                loginViewModel.showKeyBoard(
                                                        focusRequester,
                                                        controller
                                                )
                                            }
                                        }
                                    }
                                    .padding(
                                            horizontal = dimensionResource(R.dimen._16sdp)
                                    ),
                            color = presetIconColor,
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                    fontSize = dimensionResource(R.dimen._16sdp).value.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = fontApp
                            )
                    )
                }
            }
            // Leaves space at the bottom of the card under whichever content was drawn last.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen._8sdp)))
        }
    }
}
