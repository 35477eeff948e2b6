package android.fuelcloud.interfaces

import android.fuelcloud.enums.ErrorCodeFW
import android.fuelcloud.enums.ResponseError

/**
 * The step counters default to 0 and errorCode to ErrorCodeFW.MERGING. Kotlin callers that pass
 * only responseError and message report that code.
 */
interface IResponseGetStatusInstallingOS {
    /**
     * Success will call to this when do something successful
     * @param error is type error
     * @param progress is number step for UI
     * @param total is total step must go to
     * @param message is message installing current
     */
    fun updatingOS(
        responseError: ResponseError, progress: Int = 0,
        total: Int = 0, step: Int = 0, errorCode: Int = ErrorCodeFW.MERGING.errorCode, message: String
    )
}
