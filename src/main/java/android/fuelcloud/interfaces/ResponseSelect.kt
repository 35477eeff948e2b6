package android.fuelcloud.interfaces

/**
 * This interface dessigne to use to fetch get status, snapshot, check update
 */
interface ResponseSelect<in T> {
    /**
     * Success will call to this when do something successful
     * @param data is data can not null
     */
    fun onSuccess(data: T)
}
