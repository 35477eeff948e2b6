package android.fuelcloud.com.anonymusflow.pumpslist.utils

/** The groups the pumps list can be filtered by. */
enum class TypeFilters {
    COMPANY_FILTER,
    DEVICE_FILTER,
    PRODUCT_FILTER,
    SITE_FILTER
}
