package android.fuelcloud.com.features.offload.pumping.view

import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.pumping.PumpingScreen
import android.fuelcloud.com.anonymusflow.pumping.model.PumpingViewModel
import android.fuelcloud.com.theme.`while`
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import org.koin.androidx.compose.koinViewModel

/**
 * Pumping of an offload: the offload's header, the pumping screen's body and the offload's footer
 * (Offload Another beside End); its end opens the offload summary.
 */
@Composable
fun OffloadPumpingScreen(model: PumpingViewModel = koinViewModel()) {
    model.isOffload = true
    PumpingScreen(model, header = {
        // The header's text keeps one colour over either pumping background, so it sits on a card
        // as the body's texts do.
        Box(modifier = Modifier
            .padding(start = dimensionResource(R.dimen._16sdp), top = dimensionResource(R.dimen._16sdp),
                end = dimensionResource(R.dimen._16sdp))
            .fillMaxWidth()
            .background(`while`, shape = RoundedCornerShape(dimensionResource(R.dimen._16sdp)))) {
            PumpingHeader(model)
        }
    }, footer = { PumpingFooter(isOffload = true, pumpingViewModel = model) })
}
