package android.fuelcloud.interfaces

/**
 * Progress arrives as a nullable Float, while errors carry a non-null Int code.
 */
interface IResponseDownloadOS {
    /** progress update for download */
    fun progressUpdate(progress: Float?)

    /** error for download */
    fun updateError(code: Int, message: String?)

    /** success for download */
    fun updateSuccess()
}
