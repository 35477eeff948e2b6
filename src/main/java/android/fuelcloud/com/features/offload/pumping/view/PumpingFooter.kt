/*
 * Draws the bottom action bar of the pumping screen from the view model's current state. An
 * optional left button, labelled offload another or fill another depending on isOffload, appears
 * only when the state allows it, while the red end button on the right is always present. Both
 * buttons call pressEndProduct, passing false from the another button and true from the end
 * button.
 */
package android.fuelcloud.com.features.offload.pumping.view

import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.pumping.data.PumpingData
import android.fuelcloud.com.anonymusflow.pumping.model.PumpingViewModel
import android.fuelcloud.com.anonymusflow.pumping.utils.PumpingButton
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.red2
import android.fuelcloud.com.theme.`while`
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

@Composable
fun PumpingFooter(isOffload: Boolean = false, pumpingViewModel: PumpingViewModel) {
    val data = pumpingViewModel.viewModelState.value
    // Captured here because click lambdas run outside composition, where LocalContext cannot be
    // read.
    val mContext = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = darkColor)
            .padding(dimensionResource(id = R.dimen._16sdp)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // When this button is hidden, the end button's weight of 1 lets it fill the whole row by
        // itself.
        if (data.showFillAnOther()) {
            PumpingButton(
                modifier = Modifier.weight(1f),
                text = stringResource(
                    id = if (isOffload) R.string.offload_another
                    else R.string.fill_another
                ),
                onClick = {
                    pumpingViewModel.pressEndProduct(false, mContext)
                }
            )
            // Placed only inside this branch so the end button gets no leading gap when it is
            // shown alone.
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._16sdp)))
        }

        PumpingButton(
            modifier = Modifier.weight(1f),
            text = data.getEndNameButton(mContext),
            buttonColor = red2,
            textColor = `while`,
            onClick = {
                pumpingViewModel.pressEndProduct(true, mContext)
            }
        )
    }
}
