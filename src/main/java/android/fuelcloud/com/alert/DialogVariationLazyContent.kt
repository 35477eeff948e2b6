/*
 * Builds a two-button dialog as one lazy-list item, so an instance can be passed wherever a
 * LazyListScope content lambda is expected. The card always uses the GENERIC icon and background,
 * and the model's errorType only changes the button colours. The left button calls dialogDismiss
 * and the right button calls rightClick, both supplied by the caller, while titles, message and
 * button labels come straight from dialogModel.
 */
package android.fuelcloud.com.alert

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.ButtonDialog
import android.fuelcloud.com.customs.TextReportABug
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.Red300
import android.fuelcloud.com.theme.RedButtonColor
import android.fuelcloud.com.theme.While

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

/**
 * Function-typed class: the model and both callbacks are held as fields, so the same content can
 * be built once and handed to a LazyColumn without an inline lambda.
 */
class DialogVariationLazyContent (
    private val dialogModel: DialogModel,
    private val rightClick: () -> Unit,
    private val dialogDismiss: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(
        lazyColumn: LazyListScope
    ) {
        // All of the dialog sits in a single item, so it scrolls as one block rather than as
        // separate rows; the Box fills that item and centres the card.
        lazyColumn.item {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.getBackGroundDialog(DialogType.GENERIC),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The icon is fixed to GENERIC rather than dialogModel.errorType, so every
                    // variation shows the same icon and background.
                    IConDialog(DialogType.GENERIC)
                    Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
                    TextTitleDialog(dialogModel.stringTitle)
                    Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
                    TextMessageDialog(dialogModel.stringMessage)
                    // The bug-report line receives both the shown error code and the error type
                    // from the model.
                    TextReportABug(errorCode = dialogModel.errorCodeShow, type = dialogModel.errorType)
                    Spacer(Modifier.height(dimensionResource(R.dimen._24sdp)))
                    // when button in same row
                    Row(
                        modifier = Modifier.defaultMinSize(minHeight = dimensionResource(id = R.dimen._48sdp)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Both buttons use weight 1f, so they split the remaining row width
                        // equally around the 16sdp spacer.
                        ButtonDialog(
                            modifier = Modifier.weight(1f),
                            text = dialogModel.stringButtonLeft,
                            backgroundColor = While,
                            textColor = if (dialogModel.errorType == DialogType.VARIATION_3) Red300 else FCMainColor,
                            borderColor = if (dialogModel.errorType == DialogType.VARIATION_3) Red300 else FCMainColor,
                            onClick = { dialogDismiss() })
                        Spacer(Modifier.width(dimensionResource(id = R.dimen._16sdp)))
                        ButtonDialog(
                            modifier = Modifier.weight(1f),
                            text = dialogModel.stringButtonOK,
                            onClick = { rightClick() },
                            backgroundColor = if (dialogModel.errorType == DialogType.VARIATION_2) RedButtonColor else BGButtonColor
                        )
                    }
                } // Column parent
            }

        }
    }
}
