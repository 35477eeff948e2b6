/*
 * Lays out a transaction summary's header as one lazy list item: a column of five label and value
 * rows for site, delivery truck, driver, start time and end time, with dividers between them.
 * Values arrive as ready-made strings and are shown as given.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.PostListDivider
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

class TransactionDetailsContent(
    private val site: String,
    private val deliveryTruck: String,
    private val driverName: String,
    private val startTime: String,
    private val endTime: String
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // An 8sdp gap above the first row sets the block apart from the list item before it.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen._8sdp)))
            // Only the first three labels get a colon added here; the start and end time labels
            // are used as the resources give them.
            RowNormalItem(
                stringResource(R.string.site) + ":",
                site,
            )

            // Each divider has 4sdp vertical padding, so the four dividers between the five rows
            // keep even spacing.
            PostListDivider(modifier = Modifier.padding(vertical = dimensionResource(R.dimen._4sdp)))

            RowNormalItem(
                stringResource(R.string.delivery_truck) + ":",
                deliveryTruck,
            )

            PostListDivider(modifier = Modifier.padding(vertical = dimensionResource(R.dimen._4sdp)))

            RowNormalItem(
                stringResource(R.string.driver) + ":",
                driverName
            )

            PostListDivider(
                modifier = Modifier.padding(vertical = dimensionResource(R.dimen._4sdp)),
            )

            RowNormalItem(
                stringResource(R.string.startTime),
                startTime,
            )

            PostListDivider(
                modifier = Modifier.padding(vertical = dimensionResource(R.dimen._4sdp)),
            )

            // No divider follows this row, so the block ends on the end time.
            RowNormalItem(
                stringResource(R.string.endTime),
                endTime,
            )
        }
    }
}
