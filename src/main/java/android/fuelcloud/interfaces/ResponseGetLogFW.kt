package android.fuelcloud.interfaces

import java.io.File

/** Reponse get log device  */
interface ResponseGetLogFW {
    /** The downloaded log file */
    fun onSuccess(logFile: File)
    fun onError()
}
