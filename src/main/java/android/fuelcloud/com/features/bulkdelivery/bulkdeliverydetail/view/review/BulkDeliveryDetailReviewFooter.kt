/*
 * Renders the Confirm button at the foot of the bulk delivery review screen; tapping it calls
 * submitBulkDelivery on the passed view model.
 */
package android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.view.review

import android.fuelcloud.com.anonymusflow.pumping.utils.PumpingButton
import android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.viewmodel.BulkDeliveryDetailViewModel
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.`while`

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

@Composable
fun BulkDeliveryDetailReviewFooter(
  deliveryTankDetailViewModel: BulkDeliveryDetailViewModel,
  modifier: Modifier
) {
    // The caller's modifier goes straight to the button, so the parent layout sets its placement
    // and size, and the label is a string resource, so it follows the device locale.
    PumpingButton(
        text = stringResource(android.fuelcloud.com.R.string.Confirm),
        modifier = modifier,
        buttonColor = BGButtonColor,
        textColor = `while`,
        onClick = {
            deliveryTankDetailViewModel.submitBulkDelivery()
        }
    )
}
