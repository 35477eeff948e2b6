/*
 * Holds the menu screen's UI state: site and relay lists with their selections, log data, menu
 * items, a chosen photo and loading and demo flags. showErrorCode turns a nonzero errorCode into a
 * DialogModel, building three codes inline and passing every other code to createDialogModel along
 * with messageError. isShowChangeServer reads the tap counter and last tap time to decide whether
 * the server-change option appears.
 */
package android.fuelcloud.com.menu.menuview.data

import android.fuelcloud.api.resmodel.LogValueEntity
import android.fuelcloud.com.menu.menuview.models.ItemMenu
import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.menu.menuview.viewmodel.MenuState
import android.fuelcloud.databases.LocationEntity
import android.fuelcloud.databases.RelayEntity
import android.graphics.Bitmap

/**
 * Most fields are var and can be changed in place, but errorCode, messageError, countTap and
 * timeTap are val, so changing them needs copy().
 */
data class MenuViewModelState(
  var menuState: MenuState = MenuState.NONE,
  var sites: MutableList<LocationEntity>? = null,
  var selectedSite: LocationEntity? = null,
  var listWM: MutableList<RelayEntity>? = null,
  var selectedWM: RelayEntity? = null,
  var dataLog: MutableList<LogValueEntity>? = null,
  var listMenu: MutableList<ItemMenu>? = null,
  var selectedPhoto: Bitmap? = null,
  var isShowDemo: Boolean = true,
  var isLoading: Boolean = false,

  val errorCode: Int = 0,
  private val messageError: String? = null,
  val countTap: Int = 0,
  val timeTap: Long = 0L
) {

  fun showErrorCode(context: Context): DialogModel? {
    // Zero means no error, so the caller gets null and shows no dialog.
    if (errorCode == 0) return null
    return when (errorCode) {
      // Code 115 gives an error dialog with two buttons, Settings on the right and Okay on the
      // left, and shows the code to the user.
      115 -> {
        DialogModel(
          dialogType = DialogType.ERROR,
          code = errorCode.toString(),
          codeShow = errorCode.toString(),
          title = context.getString(R.string.camera_access_needed),
          modals = MODALS.OPTION,
          msg = context.getString(R.string.camera_permisson),
          buttonRight = context.getString(R.string.Settings),
          buttonLeft = context.getString(R.string.Okay)
        )
      }
      // Code 200 uses the message-sent modal with a single Okay button and shows no code.
      200 -> {
        DialogModel(
          code = errorCode.toString(),
          modals = MODALS.MESSAGESENT,
          title = context.getString(R.string.notif_admin_title),
          msg = context.getString(R.string.notif_admin_msg),
          buttonRight = context.getString(R.string.Okay)
        )
      }
      // Only the first line of the common error message is kept, so a message "A\nB" shows just
      // "A".
      600 -> {
        DialogModel(
          code = errorCode.toString(),
          msg = context.getString(R.string.error_common_msg).split("\n")[0],
          codeShow = errorCode.toString(),
          title = context.getString(R.string.server_down),
          dialogType = DialogType.ERROR,
          buttonRight = context.getString(R.string.Close)
        )
      }
      else -> createDialogModel(context = context, code = errorCode, msgCode = messageError)
    }
  }

  // At least five taps, the last one within the past five seconds
  fun isShowChangeServer() = countTap >= 5 && timeTap > System.currentTimeMillis() - 5000
}
