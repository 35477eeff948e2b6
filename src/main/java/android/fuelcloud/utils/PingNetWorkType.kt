package android.fuelcloud.utils

/**
 * Kind of network a reachability ping ran over.
 */
enum class PingNetWorkType {
    NETWORK_WIFI,
    NETWORK_3G,
    NETWORK_ETHERNET
}
