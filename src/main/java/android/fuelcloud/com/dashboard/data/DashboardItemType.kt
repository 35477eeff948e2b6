package android.fuelcloud.com.dashboard.data

/**
 * The tiles and rows the logged-in home offers.
 */
enum class DashboardItemType {
    startShift,
    getFuel,
    findSites,
    bulkDelivery,
    shiftSummary,
    load,
    delivery,
    offload
}
