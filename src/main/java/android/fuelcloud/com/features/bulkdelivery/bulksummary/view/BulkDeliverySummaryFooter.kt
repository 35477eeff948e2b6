/*
 * Renders the bulk delivery summary's Done button as a styled PumpingButton whose click is
 * forwarded to the view model's onDoneClick, so whatever happens after finishing is decided by the
 * view model.
 */
package android.fuelcloud.com.features.bulkdelivery.bulksummary.view

import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.pumping.utils.PumpingButton
import android.fuelcloud.com.features.bulkdelivery.bulksummary.viewmodel.BulkDeliverySummaryViewModel
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.While

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

@Composable
fun BulkDeliverySummaryFooter(
    modifier: Modifier,
    bulkDeliverySummaryViewModel: BulkDeliverySummaryViewModel,
) {
    // The label comes from string resources, so it follows the device locale.
    PumpingButton(
        text = stringResource(R.string.Done),
        modifier = modifier,
        onClick = { bulkDeliverySummaryViewModel.onDoneClick() },
        buttonColor = BGButtonColor,
        textColor = While,
    )

}
