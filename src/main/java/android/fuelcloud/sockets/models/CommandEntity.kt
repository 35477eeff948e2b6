/*
 * Holds a response status, a counter and a fixed retry limit of 5.
 */
package android.fuelcloud.sockets.models

import android.fuelcloud.enums.ResponseError

open class CommandEntity {
    var status: ResponseError = ResponseError.NONE
    var mCount: Int = 0
    val mRetry: Int = 5
}
