/*
 * Reports progress as a Double, then a final success or failure.
 */
package android.fuelcloud.api.network

interface ProgressCallback {
    fun onProgress(progress: Double)
    fun onCompleted(success: Boolean)
}
