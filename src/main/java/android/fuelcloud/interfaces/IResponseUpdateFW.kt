package android.fuelcloud.interfaces

/**
 * progressUpdate takes an Int percent first and a Float progress second.
 */
interface IResponseUpdateFW {
    /** Upload file progress */
    fun progressUpdate(percent: Int?, progress: Float?)

    /** Update firmware complete */
    fun updateSuccess()

    /** Update firmware fail */
    fun updateError(errorCode: Int, msg: String?)
}
