package android.fuelcloud.com.anonymusflow.addquestions

import android.fuelcloud.com.R
import android.fuelcloud.databases.FieldEntity
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

internal object ComposableSingletonsAdditionalScreen {
    /**
     * This is a 16sdp vertical gap emitted as a lazy list item, and bottomGap builds the same
     * spacer.
     */
    internal val topGap: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._16sdp)))
    }

    internal val bottomGap: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._16sdp)))
    }

    // Sample field for the single select preview
    @JvmField
    val singleSelectPreviewField: @Composable () -> Unit = {
        FieldEntity().apply {
            label = "Department"
            fieldType = "select_single"
            // The twelve options are equal strings, so they can be told apart only by position,
            // not by value.
            options = arrayListOf("Option", "Option", "Option", "Option", "Option", "Option", "Option", "Option", "Option", "Option", "Option", "Option")
        }
    }
}
