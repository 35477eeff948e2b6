package android.fuelcloud.api

import android.location.Location

/**
 * Holds a location id, search text and Location, and passes all three unchanged to
 * APIHelperImp.getDeliverySite when invoked.
 */
class GetDeliverySiteCall(
    private val imp: APIHelperImp,
    private val locationId: String,
    private val searchValue: String,
    private val location: Location
) {
    /**
     * The same instance can be invoked repeatedly with the same arguments.
     */
    suspend operator fun invoke() = imp.getDeliverySite(locationId, searchValue, location)
}
