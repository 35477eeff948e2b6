package android.fuelcloud.enums

/**
 * What an LCR read chain is run for; it picks the next step of the chain.
 */
enum class LCRProcess {
    NONE,
    PUMPPING,
    ENDPUMP,
    GETVOLUME,
    ENDSHIFT
}
