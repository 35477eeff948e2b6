/*
 * Shows one full-width title on the pumping screen. It reads the view model's state and uses the
 * fueling-in-progress string while fuelingInProgress returns true, otherwise the begin-fueling
 * string.
 */
package android.fuelcloud.com.features.offload.pumping.view

import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.pumping.data.PumpingData
import android.fuelcloud.com.anonymusflow.pumping.model.PumpingViewModel
import android.fuelcloud.com.customs.TextPumping
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

@Composable
fun PumpingHeader(pumpingViewModel: PumpingViewModel) {
    val data = pumpingViewModel.viewModelState.value
    // Uses the same _16sdp padding dimension as the pumping footer row.
    TextPumping(
        text = stringResource(
            id = if (data.fuelingInProgress()) { R.string.fueling_in_progress }
            else { R.string.begin_fueling }
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(id = R.dimen._16sdp))
    )
}
