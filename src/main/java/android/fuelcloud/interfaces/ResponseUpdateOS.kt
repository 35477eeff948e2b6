package android.fuelcloud.interfaces

/**
 * onError carries an Int error code, which ResponseUpdateFirmware.onError does not.
 */
interface ResponseUpdateOS {
    /** Update OS complete */
    fun onSuccess()

    /** Update OS fail */
    fun onError(errorCode: Int, msg: String)

    /** Upload file progress */
    fun transferred(percent: Int)
}
