/*
 * Shows the logged-in driver's name, company and phone above a list of navigation rows. Each row
 * hands its tap to a method on AccountViewModel. Screen state is read from the model's
 * viewModelState. The model's error code can put a modal over the screen, and either of its
 * buttons passes the code back to hideDialog.
 */
package android.fuelcloud.com.applogin.account

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.applogin.account.model.AccountViewModel
import android.fuelcloud.com.applogin.utils.AppLoginItemRow
import android.fuelcloud.com.applogin.utils.AppLoginScreenFrame
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.theme.Red
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.fontApp
import android.fuelcloud.com.theme.presetIconColor

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import org.koin.androidx.compose.koinViewModel

/**
 * The logged-in driver's hub: who is logged in, then Settings, Restrictions, Transaction History
 * and Log Out.
 */
@Composable
fun AccountScreen(model: AccountViewModel = koinViewModel()) {
    val context = LocalContext.current
    // State is read again on each recomposition; every value on this screen comes from it.
    val state = model.viewModelState.value
    AppLoginScreenFrame(R.drawable.ic_account, R.string.account) {
        val textStyle = TextStyle(fontSize = dimensionResource(R.dimen._16sdp).value.sp, fontFamily = fontApp)
        // With no driver loaded, the name line is an empty string rather than being left out.
        Text(
            text = state.driver?.name ?: "",
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._16sdp)),
            color = darkColor,
            style = textStyle.copy(fontWeight = FontWeight.SemiBold)
        )
        // A null company name or phone is skipped instead of leaving a blank line; with no driver,
        // neither line is shown.
        listOfNotNull(state.driver?.companyName, state.driver?.phone)
            .forEach {
                Text(
                    text = it,
                    modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._16sdp)),
                    color = darkColor,
                    style = textStyle
                )
            }
        // This divider separates the driver details from the navigation rows.
        PostListDivider()
        AccountItem(stringResource(R.string.Settings), model::moveToSetting)
        AccountItem(stringResource(R.string.restrictions), model::moveToRestrictions)
        AccountItem(stringResource(R.string.transaction_history), model::moveToHistory)
        // Log Out is shown in red and, unlike the AccountItem rows, has no arrow or trailing
        // divider.
        AppLoginItemRow(stringResource(R.string.log_out), model::logout, color = Red)
    }
    // The dialog is shown only while showErrorCode returns something for the current state.
    state.showErrorCode(context)?.let {
        ShowDialogByModals(it,
            onLeftButton = { code -> model.hideDialog(code = code) },
            onRightButton = { code -> model.hideDialog(code = code) })
    }
}

/**
 * A navigation row with a right arrow and a divider under it, so consecutive items are separated.
 */
@Composable
private fun AccountItem(text: String, onClick: () -> Unit) {
    AppLoginItemRow(text, onClick) {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_white_blue_dark_right),
            contentDescription = null,
            tint = presetIconColor,
            modifier = Modifier.size(dimensionResource(R.dimen._16sdp))
        )
    }
    PostListDivider()
}
