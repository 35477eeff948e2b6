package android.fuelcloud.interfaces

/**
 * transferred takes a non-null Int percent, unlike the nullable progress callbacks elsewhere.
 */
interface ResponseUpdateFirmware {
    /** Update firmware complete */
    fun onSuccess()

    /** Update firmware fail */
    fun onError(msg: String)

    /** Upload file progress */
    fun transferred(percent: Int)
}
