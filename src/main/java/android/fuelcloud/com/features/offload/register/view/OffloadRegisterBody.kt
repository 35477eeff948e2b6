/*
 * Renders the offload register picker as a full-screen lazy list driven by
 * OffloadRegisterViewModel. When showEmptyData() is true it shows a single empty-state item.
 * Otherwise it adds one row per register from getListRegister(). Each row pairs the register name
 * with the truck name read from viewModelState, and tapping a row passes that register to
 * onSelectRegister.
 */
package android.fuelcloud.com.features.offload.register.view

import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.deliveryloadflow.utils.DeliveryRegisterItem
import android.fuelcloud.com.deliveryloadflow.utils.NoRegisterFound
import android.fuelcloud.com.features.offload.register.model.OffloadRegisterModel
import android.fuelcloud.com.features.offload.register.viewmodel.OffloadRegisterViewModel
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun OffloadRegisterBody(offloadRegisterViewModel: OffloadRegisterViewModel) {
    LazyColumn(
        Modifier.fillMaxSize()
    ) {
        if (offloadRegisterViewModel.showEmptyData()) {
            item {
                NoRegisterFound(false) {
                }
            }
            // Leaves the list builder early, so no register rows are added after the empty-state
            // item.
            return@LazyColumn
        }
        offloadRegisterViewModel.getListRegister().forEach {
            item {
                DeliveryRegisterItem(
                    registerName = it.name,
                    truckName = offloadRegisterViewModel.viewModelState.value.truckName,
                ) {
                    offloadRegisterViewModel.onSelectRegister(it)
                }
                // The divider sits inside the same item, so every register row is followed by its
                // own separator.
                PostListDivider()
            }
        }
    }
}
