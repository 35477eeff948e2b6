package android.fuelcloud.enums

/**
 * Steps of the bulk delivery entry, in screen order; back goes to value - 1.
 */
enum class BulkDeliveryFlow(val value: Int) {
    PRICE_PER(0),
    GALLONS_FILLED(1),
    STARTING(2),
    ENDING(3),
    BOL(4)
}
