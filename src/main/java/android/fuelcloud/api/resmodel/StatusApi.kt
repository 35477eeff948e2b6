/*
 * Enumerates six result states, with no values or behavior attached.
 */
package android.fuelcloud.api.resmodel

enum class StatusApi {
    SUCCESS, ERROR, ERROR_SERVER, LOADING, TIMEOUT, NETWORK_ERROR
}
