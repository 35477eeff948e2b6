package android.fuelcloud.com.utils

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.data.UserRepository

/**
 * The dialog shown when a pump was turned off by a timeout (6 device timeout, 9 fuel timer, 33 no flow):
 * the pump's name and the [time] it waited.
 */
fun getDialogTimeOut(errorCode: Int, time: String, context: Context): DialogModel = DialogModel(
    modals = MODALS.TIMEOUT,
    code = errorCode.toString(),
    dialogType = DialogType.WARNING,
    title = context.getString(R.string.pump_timeout),
    buttonRight = context.getString(R.string.Okay),
    flowActivate = UserRepository.mCurrentRelayLogin?.name ?: "",
    timeRemaining = time,
)
