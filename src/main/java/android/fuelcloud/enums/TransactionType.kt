package android.fuelcloud.enums

/**
 * Transaction type sent to the server; a pump dispense is 1.
 */
enum class TransactionType(val type: Int) {
    FILL(2)
}
