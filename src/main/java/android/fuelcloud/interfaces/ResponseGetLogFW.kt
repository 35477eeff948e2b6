package android.fuelcloud.interfaces

import java.io.File

/** Reponse get log device  */
interface ResponseGetLogFW {
    /**
     * The log file is nullable even on success.
     */
    fun onSuccess(logFile: File?)
    fun onError()
}
