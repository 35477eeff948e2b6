/*
 * Building blocks that the dialogs in ShowDialogByModals are made of: the card modifier with a
 * border colour by DialogType, the icon by DialogType, and the title, message and bold key-value
 * texts. Each line of the access schedule list also comes from here. Title and message draw
 * nothing for an empty string, so a dialog can leave either one out. Sizes come from dimension
 * resources, and all text uses FontApp in FCMainColor.
 */
package android.fuelcloud.com.alert

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.Red
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.theme.blueColor
import android.fuelcloud.com.theme.decorativeBlue
import android.fuelcloud.databases.ScheduleEntity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/** The dialog card: white, rounded, with a border in the colour of its type. */
@Composable
fun Modifier.getBackGroundDialog(type: DialogType): Modifier {
    // One shape is shared by the background and the border so that their corners line up.
    val shape = RoundedCornerShape(dimensionResource(R.dimen._16sdp))
    // The first padding lies outside the background and acts as the card's margin. The last
    // padding lies inside the border and spaces out the content.
    return this
        .padding(dimensionResource(R.dimen._16sdp))
        .fillMaxWidth()
        .background(While, shape)
        .border(dimensionResource(R.dimen._2sdp), borderColor(type), shape)
        .padding(dimensionResource(R.dimen._16sdp))
}

/**
 * ERROR is red, WARNING and the two variations are decorative blue, and the firmware, OS download
 * and unlock looks are blue. Every other type gets FCMainColor.
 */
private fun borderColor(type: DialogType) = when (type) {
    DialogType.ERROR -> Red
    DialogType.WARNING, DialogType.VARIATION_2, DialogType.VARIATION_3 -> decorativeBlue
    DialogType.UNLOCK_PUMP, DialogType.UPDATE_FIRMWARE, DialogType.DOWNLOADING_OS -> blueColor
    else -> FCMainColor
}

/** The icon on top of a dialog, one per look. */
@Composable
fun IConDialog(dialogType: DialogType) {
    // This when is an expression over the enum with no else branch, so a new DialogType will not
    // compile until it is given an icon here.
    val icon = when (dialogType) {
        DialogType.ERROR, DialogType.WARNING, DialogType.VARIATION_2, DialogType.VARIATION_3 -> R.drawable.ic_warning
        DialogType.UNLOCK_PUMP -> R.drawable.ic_pin_dot
        DialogType.UPDATE_FIRMWARE, DialogType.DOWNLOADING_OS, DialogType.DOWNLOADING_OS_SCUCESS,
        DialogType.UPDATE_APP, DialogType.DELETE_OS, DialogType.DELETE_OS_SCUCESS -> R.drawable.ic_update_firmware
        DialogType.WIFI_NO_INTERNET, DialogType.WIFI_REQUIRED -> R.drawable.ic_mark_network
        DialogType.CONTACT_SUPPORT -> R.drawable.ic_more_support
        DialogType.EXISTING_INVENTORY, DialogType.END_LOAD -> R.drawable.ic_item_tank
        DialogType.AUTO_RETURN_PUMP_LIST -> R.drawable.ic_list
        DialogType.GENERIC -> R.drawable.ic_touch
    }
    Image(
        painter = painterResource(id = icon),
        contentDescription = null,
        modifier = Modifier.size(dimensionResource(R.dimen._40sdp))
    )
}

@Composable
fun TextTitleDialog(str: String) {
    // Returning before Text means an empty title takes up no space, though the spacers around it
    // in DialogCard still do.
    if (str.isEmpty()) return
    Text(
        text = str,
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = FCMainColor,
            fontSize = dimensionResource(R.dimen.s20sp).value.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontApp
        )
    )
}

@Composable
fun TextMessageDialog(str: String, textAlign: TextAlign = TextAlign.Center) {
    if (str.isEmpty()) return
    Text(
        text = str,
        textAlign = textAlign,
        modifier = Modifier.fillMaxWidth(),
        style = TextStyle(
            color = FCMainColor,
            fontSize = dimensionResource(R.dimen.s16sp).value.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontApp
        )
    )
}

/** A "key value" line with the key bold. */
@Composable
fun TextBold(key: String, value: String) {
    Text(
        text = androidx.compose.ui.text.buildAnnotatedString {
            // Only the key is drawn semibold. The style is popped before the value is appended, so
            // the value keeps the normal weight.
            pushStyle(androidx.compose.ui.text.SpanStyle(fontWeight = FontWeight.SemiBold))
            append(key)
            pop()
            append(value)
        },
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = FCMainColor,
            fontSize = dimensionResource(R.dimen.s16sp).value.sp,
            fontFamily = FontApp
        )
    )
}

/** One allowed window of the access schedule: the day name and its hours. */
class OutSiteHourItem(
    private val schedule: ScheduleEntity,
    private val listDay: Array<String>,
    private val context: Context,
) {
    @Composable
    fun Entry() {
        // schedule.day is used as an index into the day-name array. An index outside the array
        // shows no day name instead of throwing.
        val day = listDay.getOrElse(schedule.day) { "" }
        // Both start and end empty shows the all-hours string. Otherwise the line reads "start -
        // end"; for example, start 08:00 and end 17:00 give " 08:00 - 17:00" after the day name.
        val hours = if (schedule.start.isEmpty() && schedule.end.isEmpty())
            context.getString(R.string.schedule_no_access_all_hours)
        else "${schedule.start} - ${schedule.end}"
        // The leading space separates the bold day name from the hours.
        TextBold(day, " $hours")
    }
}
