/*
 * Immutable state for the pump-in-use screen: refresh time, auto-leave counter, pump list and
 * error code. The view model swaps in copy() results. The helpers turn a pump into display text
 * and the error code into an optional dialog.
 */
package android.fuelcloud.com.anonymusflow.pumpinuse.data

import android.content.Context
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.data.PumpItem
import android.fuelcloud.com.utils.formatVolumeCB

data class PumpInUseData(
    val timeUpdate: Long = System.currentTimeMillis(),
    val countAutoUpPress: Int = 0,
    val listData: MutableList<PumpItem>?,
    val errorCode: Int = 0
){
    fun getPumpVolume(pumpItem: PumpItem) : String{
        // Priced pumps show money: volume times tax-inclusive price, formatted with 100.0 where
        // unpriced pumps pass their kFactor.
        return if(pumpItem.pumpActivateEntity.priceEnable){
            "$ ${formatVolumeCB(pumpItem.volume * pumpItem.pumpActivateEntity.priceWithTax, 100.0)}"
        }else{
            formatVolumeCB(pumpItem.volume, pumpItem.pumpActivateEntity.kFactor)
        }
    }

    fun getUnitShow(pumpItem: PumpItem) : String{
        return if(pumpItem.pumpActivateEntity.priceEnable){
            ""
        }else{
            pumpItem.pumpActivateEntity.unit
        }
    }

    fun showErrorCode(context: Context): DialogModel? {
        if(errorCode == 0)
            return null
        // Code 1 marks a pump being opened and shows a loading modal. Other non-zero codes go to
        // createDialogModel.
        return if (errorCode == 1) DialogModel(MODALS.SHOWLOADING, "")
        else createDialogModel(context, errorCode)
    }
}
