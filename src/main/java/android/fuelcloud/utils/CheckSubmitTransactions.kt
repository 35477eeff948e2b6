package android.fuelcloud.utils

/**
 * Transactions being sent to the server right now, so one transaction is not sent twice at once.
 */
object CheckSubmitTransactions {
    private val inFlight = HashSet<String>()

    /** True (and the id is taken) when no send of this transaction is under way. */
    @Synchronized
    fun needSubmit(tranID: String): Boolean = inFlight.add(tranID)

    @Synchronized
    fun removeTranIS(transID: String) {
        inFlight.remove(transID)
    }
}
