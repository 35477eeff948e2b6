/*
 * Shows the pumps in use and refreshes them on a timer keyed to the model's state. PumpInUseScreen
 * reads the state once, then lays out a header, a lazy list of PumpInUseItem rows and an optional
 * dialog. Row taps and dialog buttons go back to the model. The refresh repeats only while each
 * updateStatus call yields a new timeUpdate: the effect restarts on a new key, waits a second and
 * calls the model again. PumpInUseItem reads the pump's activation entity for its labels and the
 * screen data for the volume text.
 */
package android.fuelcloud.com.anonymusflow.pumpinuse

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.pumpinuse.data.PumpInUseData
import android.fuelcloud.com.anonymusflow.pumpinuse.model.PumpInUseViewModel
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.customs.TextPumping
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.data.PumpItem
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.FCDarkColor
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel

/**
 * The pumps in use with their volume so far; tapping one reopens its session. The model's status
 * check runs a second after each update, so the list follows the pumps and the screen leaves when
 * none is left.
 */
@Composable
fun PumpInUseScreen(model: PumpInUseViewModel = koinViewModel()) {
    val context = LocalContext.current
    // The state is taken once per composition, so the list, the dialog and the timer key below all
    // come from the same snapshot.
    val data = model.viewState.value
    Surface(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxSize().background(FCBGColor)) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Both header icon callbacks are empty, so the header icons do nothing on this
                // screen.
                ViewHeader(barState = BarUIState.PumpInUse(), onLeftIconClick = {}, onRightIconClick = {})
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // A null listData shows an empty list rather than failing. The rows have no
                    // key, so Compose matches them by position when the list changes.
                    items(data.listData ?: listOf<PumpItem>()) { pump ->
                        PumpInUseItem(data, pump) { model.onClickPump(pump) }
                    }
                }
            }
            // No dialog is composed when showErrorCode returns null. Both buttons call hideDialog,
            // so either choice only closes it.
            data.showErrorCode(context)?.let {
                ShowDialogByModals(
                    dataShow = it,
                    onLeftButton = { model.hideDialog() },
                    onRightButton = { model.hideDialog() }
                )
            }
        }
    }
    // Each new timeUpdate cancels any pending wait and starts a fresh one-second delay, so
    // updateStatus runs a second after the latest update. If an update leaves timeUpdate
    // unchanged, this effect schedules no further check.
    LaunchedEffect(data.timeUpdate) {
        delay(1000L)
        model.updateStatus()
    }
}

/** One pump in use: its kind's icon, name, product, site and the volume (or cost) so far. */
@Composable
fun PumpInUseItem(data: PumpInUseData, pumpItem: PumpItem, onClick: () -> Unit) {
    // Every label on the row except the volume text comes from the pump's activation entity.
    val pump = pumpItem.pumpActivateEntity
    Column(modifier = Modifier.background(Color.White)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(
                    horizontal = dimensionResource(R.dimen._16sdp),
                    vertical = dimensionResource(R.dimen._20sdp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // LCR devices get their own icon, and every other pump shows the tank icon.
            Image(
                painter = painterResource(if (pump.lcrDevice) R.drawable.ic_item_lcr else R.drawable.ic_item_tank),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen._26sdp))
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen._16sdp)))
            // weight(1f) gives the three text lines only the room left after the icon and the
            // volume, so a long name cannot push the volume off the row.
            Column(modifier = Modifier.weight(1f)) {
                TextItemPump(
                    text = pump.relayName,
                    fontSize = dimensionResource(R.dimen.s20sp).value.sp,
                    textColor = FCDarkColor,
                    fontWeight = FontWeight.Bold
                )
                TextItemPump(
                    text = pump.productName,
                    fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                    fontWeight = FontWeight.SemiBold
                )
                TextItemPump(
                    text = pump.siteName,
                    fontSize = dimensionResource(R.dimen.s14sp).value.sp,
                    fontWeight = FontWeight.W400
                )
            }
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen._16sdp)))
            // The volume and unit are joined by a space and then trimmed, so an empty part leaves
            // no stray space. For example, "12.5" with an empty unit shows "12.5".
            TextPumping(
                "${data.getPumpVolume(pumpItem)} ${data.getUnitShow(pumpItem)}".trim(),
                R.dimen.s16sp,
                color = BGButtonColor
            )
        }
        // A divider closes each row, so consecutive pumps are separated without extra spacing in
        // the list.
        PostListDivider()
    }
}
