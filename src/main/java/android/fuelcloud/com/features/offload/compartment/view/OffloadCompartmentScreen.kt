/*
 * Shows the offload compartment screen as a full-size white box. The box holds the compartment
 * list driven by the view model. When the view model reports an error, a dialog is laid over the
 * list, and both of its buttons only call hideLoading on the model.
 */
package android.fuelcloud.com.features.offload.compartment.view

import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.features.offload.compartment.viewmodel.OffloadCompartmentViewModel
import android.fuelcloud.com.theme.whiteColorBG
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.ExperimentalUnitApi
import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalUnitApi::class)
@Composable
fun OffloadCompartmentScreen(model: OffloadCompartmentViewModel = koinViewModel()) {
  val context = LocalContext.current
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(whiteColorBG),
    contentAlignment = Alignment.TopStart
  ) {
    // This is placed first in the Box, so a dialog added after it is drawn on top.
    OffloadCompartmentContainer(compartmentViewModel = model)

    // This is checked on each recomposition: a null result shows no dialog, and a non-null one is
    // passed to ShowDialogByModals.
    model.showErrorCode(context)?.let {
      ShowDialogByModals(
        dataShow = it,
        onLeftButton = {
          model.hideLoading()
        },
        onRightButton = {
          model.hideLoading()
        }
      )
    }
  }
}
