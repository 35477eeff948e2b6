/*
 * Draws the bold, full-width title for the screen where a compartment is chosen for offload.
 */
package android.fuelcloud.com.features.offload.compartment.view

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.TextTitle
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.compose.ui.unit.sp

@ExperimentalUnitApi
@Composable
fun OffloadCompartmentHeader(){
    // The title text is a literal string, not a string resource.
    TextTitle(
        headerTitle = "Offload compartment",
        fontWeight = FontWeight.Bold,
        fontSize = dimensionResource(id = R.dimen.s24sp).value.sp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(id = R.dimen._16sdp))
    )
}
