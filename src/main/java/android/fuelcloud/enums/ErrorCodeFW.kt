package android.fuelcloud.enums

/**
 * Stage an OS/firmware install failed in, reported to the progress callbacks.
 */
enum class ErrorCodeFW(val errorCode: Int) {
    SENDING_FILES(1),
    MERGING(2)
}
