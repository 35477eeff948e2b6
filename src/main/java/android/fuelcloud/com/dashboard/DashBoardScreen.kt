/*
 * Builds the dashboard screen from DashboardViewModel state: a loading dialog, an optional error
 * modal, a header with driver name, truck name and current date, then either the dashboard list or
 * an offline empty view. When the screen first enters composition and again on each resume, it
 * clears focus and hides the keyboard 100 ms later. Each resume also refreshes app settings when
 * AppSettings asks for it, then checks whether the shift has expired.
 */
package android.fuelcloud.com.dashboard

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.DialogBoxLoading
import android.fuelcloud.com.dashboard.data.DashboardData
import android.fuelcloud.com.dashboard.model.DashboardViewModel
import android.fuelcloud.com.dashboard.utils.DashBoardItemView
import android.fuelcloud.com.dashboard.utils.DashBoardRowView
import android.fuelcloud.com.dashboard.utils.DashboardInfo
import android.fuelcloud.com.dashboard.utils.DashboardOfflineEmptyView
import android.fuelcloud.com.theme.`while`
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.getCurrentDate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import org.koin.androidx.compose.koinViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun DashBoardScreen(model: DashboardViewModel = koinViewModel()) {
  // One snapshot of the view model state per composition; every branch below reads this same
  // snapshot.
  val baseMainScreenData = model.viewModelState.value
  val context = LocalContext.current
  val keyboardController = LocalSoftwareKeyboardController.current
  val focusManager = LocalFocusManager.current
  val coroutineScope = rememberCoroutineScope()

  Box(
      modifier = Modifier.fillMaxSize().background(`while`),
      contentAlignment = Alignment.TopStart) {
        if (baseMainScreenData.isLoading) {
          DialogBoxLoading()
        }
        // A non-null modal opens a dialog whose left and right buttons are passed back to the view
        // model handlers.
        baseMainScreenData.showErrorCode(context)?.let {
          ShowDialogByModals(it,
              { modalListener -> model.handleLeftButtonModal(modalListener) },
              { modalListener -> model.handleRightButtonModal(modalListener) })
        }

        Column(modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          // Adds _16sdp of top space above the header only when there is no network.
          if (!NetworkHelper.netAvailable) {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._16sdp)))
          }

          DashboardInfo(model.getDriverName(), model.getTruckName(), getCurrentDate())
          // The list is hidden only when offline with no loaded items: offline with three cached
          // items still shows the list, and online with none shows it too.
          if (NetworkHelper.netAvailable || baseMainScreenData.itemList.isNotEmpty()) {
            LazyColumn(modifier = Modifier) {
              // Both views sit in one lazy item, so they scroll together as a single block.
              item {
                DashBoardItemView(model)
                DashBoardRowView(model)
              }
            }
          }else {
            DashboardOfflineEmptyView()
          }
        }
      }

  // The Unit key runs this once per entry into composition. Focus is cleared first and the
  // keyboard is hidden 100 ms later.
  LaunchedEffect(Unit) {
    coroutineScope.launch {
      focusManager.clearFocus()
      delay(100L)
      keyboardController?.hide()
    }
  }

  // Returning to the screen may not re-enter composition, so the same focus and keyboard reset
  // repeats on each ON_RESUME.
  OnLifecycleEvent { owner, event ->
    when (event) {
      Lifecycle.Event.ON_RESUME -> {
        coroutineScope.launch {
          focusManager.clearFocus()
          delay(100L)
          keyboardController?.hide()
        }
        // Settings refresh depends on the AppSettings flag, but the shift-expiry check runs on
        // every resume.
        if (AppSettings.isFetchAppSetting()) model.freshAppSetting()
        model.checkShiftExpired()
      }

      else -> {
      }
    }
  }
}
