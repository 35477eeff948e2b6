package android.fuelcloud.enums

/**
 * Transaction group_type values.
 */
enum class GroupType(val type: String) {
    BULK_DELIVERY("bulk_delivery")
}
