package android.fuelcloud.interfaces

import android.fuelcloud.enums.ResponseError

/**
 * A single callback that carries only the error.
 */
interface IState {
    /** 1.Success will call to this when do something successful with next state */
    fun response(error: ResponseError)
}
