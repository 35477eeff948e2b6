package android.fuelcloud.com.utils

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.enums.ErrorCodeFW

/**
 * The code to show for a failed call: no code (or 0) means the server gave no answer, shown as 407
 * (poor internet, with the offline-mode choice); any other code stands.
 */
fun Int?.isServerNotResponse(): Int = if (this == null || this == 0) 407 else this

/** The install step of an OS update (ErrorCodeFW) under the name the 69692 dialog shows it by. */
fun messageProgressUpdateCBOS(step: Int): String? = ErrorCodeFW.entries.firstOrNull { it.errorCode == step }?.name

/**
 * Dialog 24: offline, how many of the pump's offline transactions ([limit]) are already stored
 * ([count]); its button (code 24) goes on offline.
 */
fun getCountTransactionLimit(context: Context, count: Int, limit: Int): DialogModel? = DialogModel(
    modals = MODALS.MESSAGE,
    code = "24",
    dialogType = DialogType.WARNING,
    title = context.getString(R.string.offline_mode),
    msg = context.getString(R.string.offline_transactions_stored, count, limit),
    buttonRight = context.getString(R.string.Okay)
)
