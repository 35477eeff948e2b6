/*
 * Contract for removing a transaction or ending a pump, each with an optional result callback.
 */
package android.fuelcloud.com.data

import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IResponseCommand

interface PumpInterface {
    fun removeTransaction(macAddress: String?, paymentID: String?, response: IResponseCommand<String>? = null)
    fun endPump(macAddress: String, tankNumber: Int, response: IResponse? = null)
}
