package android.fuelcloud.com.applogin.restrictions

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.applogin.restrictions.data.RestrictionLimitModel
import android.fuelcloud.com.applogin.restrictions.model.RestrictionsViewModel
import android.fuelcloud.com.applogin.restrictions.model.formatUserLimit
import android.fuelcloud.com.applogin.utils.AppLoginItemRow
import android.fuelcloud.com.applogin.utils.AppLoginScreenFrame
import android.fuelcloud.com.customs.DialogBoxLoading
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.fontApp

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import org.koin.androidx.compose.koinViewModel

/**
 * What the driver may still pump: the driver's and the network's limit with their use this period,
 * and the hours of each day the driver has access.
 */
@Composable
fun RestrictionsScreen(model: RestrictionsViewModel = koinViewModel()) {
    val context = LocalContext.current
    val state = model.viewModelState.value
    AppLoginScreenFrame(R.drawable.ic_account, R.string.restrictions) {
        RestrictionTitle(stringResource(R.string.user_limits))
        LimitView(state.getDriverLimitsData())
        RestrictionTitle(stringResource(R.string.network_limits))
        LimitView(state.getNetworkLimitsData())
        RestrictionTitle(stringResource(R.string.schedule))
        state.driverLogin?.schedule?.forEach { schedule ->
            AppLoginItemRow(model.getDayName(schedule.day)) {
                Text(text = model.getHour(schedule), color = darkColor, style = restrictionStyle())
            }
        }
    }
    if (state.isLoading) {
        DialogBoxLoading()
    }
    state.showErrorCode(context)?.let {
        ShowDialogByModals(it,
            onLeftButton = { code -> model.hideDialog(errorCode = code) },
            onRightButton = { code -> model.hideDialog(errorCode = code) })
    }
}

@Composable
private fun restrictionStyle() = TextStyle(fontSize = dimensionResource(R.dimen._14sdp).value.sp, fontFamily = fontApp)

@Composable
private fun RestrictionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen._8sdp))
            .padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._4sdp)),
        color = FCMainColor,
        style = restrictionStyle().copy(fontWeight = FontWeight.SemiBold)
    )
    PostListDivider()
}

/**
 * A limit: its period, the share used as a bar and a percentage, the use and the maximum.
 */
@Composable
private fun LimitView(limit: RestrictionLimitModel?) {
    val context = LocalContext.current
    if (limit == null) {
        AppLoginItemRow(stringResource(R.string.no_limits))
        return
    }
    val used = limit.getPercentUsed()
    AppLoginItemRow(limit.getLimitsPeriod(context)) {
        Text(text = formatUserLimit(used) + "%", color = darkColor, style = restrictionStyle())
    }
    LinearProgressIndicator(
        progress = used.coerceIn(0f, 1f),
        modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(R.dimen._16sdp)),
        color = FCMainColor,
        backgroundColor = FCBGColor
    )
    Row(modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp))) {
        Text(text = limit.getRestrictionAccumUsed(context), modifier = Modifier.weight(1f), color = darkColor, style = restrictionStyle())
        Text(text = limit.getMaxLimits(context), color = darkColor, style = restrictionStyle())
    }
}
