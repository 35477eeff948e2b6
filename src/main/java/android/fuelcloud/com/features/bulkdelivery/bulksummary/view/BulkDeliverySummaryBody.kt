/*
 * Builds the bulk delivery summary body in Compose: a clickable "Details" header and, when
 * expanded, a column of key/value rows. BulkDeliverySummaryBody reads isShowDetail and dataDetail
 * from the view model's state, and passes the header a click callback that calls showDetail on the
 * view model. ButtonIcon keeps no state of its own. It draws the label and an up or down arrow
 * chosen by the isShow flag it is given.
 */
package android.fuelcloud.com.features.bulkdelivery.bulksummary.view

import android.fuelcloud.com.R
import android.fuelcloud.com.features.bulkdelivery.bulksummary.model.KeyValueModel
import android.fuelcloud.com.features.bulkdelivery.bulksummary.viewmodel.BulkDeliverySummaryViewModel
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.WhiteColorBG
import android.fuelcloud.com.utils.textNotNull
import android.fuelcloud.utils.DebugLog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

/**
 * The caller's modifier places the whole layout. dataDetail is cast to ArrayList<KeyValueModel>,
 * so any other runtime type throws ClassCastException during composition.
 */
@Composable
fun BulkDeliverySummaryBody(
    bulkDeliverySummaryViewModel: BulkDeliverySummaryViewModel,
    modifier: Modifier
) {
    // This one state snapshot drives both the header arrow and whether the list is shown, so the
    // two always agree within a composition.
    val bulkDeliverySummary = bulkDeliverySummaryViewModel.viewModelState.value
    ConstraintLayout(modifier = modifier) {
        createRefs().run {
            // The two references are unpacked from createRefs; the list is then constrained under
            // the button.
            val (button, list) = this
            ButtonIcon(
                textButton = stringResource(android.fuelcloud.com.R.string.Details),
                isShow = bulkDeliverySummary.isShowDetail,
                onClick = { bulkDeliverySummaryViewModel.showDetail() },
                modifier =
                    Modifier.constrainAs(button) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // fillToConstraints stretches the header across the full width between the
                        // parent's start and end links.
                        width = Dimension.fillToConstraints
                    }
            )
            if (bulkDeliverySummary.isShowDetail) {
                Column(
                    modifier =
                        Modifier.constrainAs(list) {
                            // The expanded list sits 6 dp below the header and is aligned with the
                            // parent's edges.
                            top.linkTo(button.bottom, margin = 6.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ((bulkDeliverySummary.dataDetail as ArrayList<KeyValueModel>)).forEach {
                        // The match is a case-insensitive contains test against the start_in,
                        // end_in and bol string resources, not an equality test. So a key that
                        // merely includes one of those labels followed by other text still
                        // matches. Matching rows go through textNotNull; all other rows are always
                        // rendered with their raw value.
                        val defaultValue =
                            it.key.lowercase().contains(stringResource(id = R.string.start_in).lowercase())
                                || it.key.lowercase().contains(stringResource(id = R.string.end_in).lowercase())
                                || it.key.lowercase().contains(stringResource(id = R.string.bol).lowercase())
                        DebugLog.e("dataDetail:" + it.value)
                        if (defaultValue) {
                            // When textNotNull yields null, the row is left out entirely, so these
                            // keys can disappear from the list.
                            textNotNull(it.value)?.let { value ->
                                ItemSummaryValue(
                                    keyText = it.key,
                                    value = value,
                                    colorKey = FCMainColor
                                )
                            }
                        } else {
                            ItemSummaryValue(
                                keyText = it.key,
                                value = it.value,
                                colorKey = FCMainColor
                            )
                        }
                    }
                }
            } else {
                // In the collapsed state an empty, unconstrained Box replaces the list, leaving
                // only the header visible.
                Box(modifier = Modifier) {}
            }
        }
    }
}

/**
 * The header forwards every click to onClick and never changes isShow itself, so the caller must
 * supply the new flag.
 */
@Composable
fun ButtonIcon(
    textButton: String,
    isShow: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // The fixed height, rounded white background and click area are applied first. The caller's
    // modifier is appended after them through then.
    ConstraintLayout(
        modifier =
            Modifier.height(dimensionResource(R.dimen._40sdp))
                .background(
                    color = WhiteColorBG,
                    shape = RoundedCornerShape(
                        dimensionResource(id = R.dimen._8sdp)
                    )
                )
                .clickable { onClick.invoke() }
                .then(modifier)
    ) {
        createRefs().run {
            val (text, icon) = this
            // Linking all four sides centres the label inside the header.
            Text(
                modifier = Modifier.constrainAs(text) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                text = textButton,
                style = TextStyle(
                    color = FCMainColor,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = dimensionResource(id = R.dimen.s16sp).value.sp
                )
            )
            // The arrow points up while isShow is true and down otherwise. It is vertically
            // centred and inset 16 dp from the end.
            Image(
                painter = if (isShow) painterResource(id = R.drawable.ic_arrow_up_new)
                else painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = null,
                modifier = Modifier.constrainAs(icon) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end, 16.dp)
                    bottom.linkTo(parent.bottom)
                }.size(dimensionResource(id = R.dimen._10sdp))
            )
        }
    }
}
