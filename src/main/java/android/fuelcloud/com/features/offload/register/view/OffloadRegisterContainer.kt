/*
 * Wraps OffloadRegisterBody and passes the same view model through unchanged, adding no layout or
 * state of its own.
 */
package android.fuelcloud.com.features.offload.register.view

import android.fuelcloud.com.features.offload.register.viewmodel.OffloadRegisterViewModel
import androidx.compose.runtime.Composable

@Composable
fun OffloadRegisterContainer(offloadRegisterViewModel: OffloadRegisterViewModel) {
    OffloadRegisterBody(offloadRegisterViewModel)
}
