/*
 * Builds the pump-list screen state: it turns either online tanks or offline relays into one relay
 * list, copies lock timers onto relays, merges LCR relays that share a location, builds filter
 * options, then filters and sorts. The private lists and counters are shared, mutable scratch
 * state. They are filled only when getErrorPumpsList runs getRelayList, so relayShow, sourceFilter
 * and mCountFilter hold results only after that call, and each call rebuilds them. Relay entities
 * are changed in place, not copied.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.data

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.pumpslist.utils.ErrorPumpsList
import android.fuelcloud.com.anonymusflow.pumpslist.utils.TypeFilters
import android.fuelcloud.com.anonymusflow.pumpslist.utils.TypeFilters.COMPANY_FILTER
import android.fuelcloud.com.anonymusflow.pumpslist.utils.TypeFilters.DEVICE_FILTER
import android.fuelcloud.com.anonymusflow.pumpslist.utils.TypeFilters.PRODUCT_FILTER
import android.fuelcloud.com.anonymusflow.pumpslist.utils.TypeFilters.SITE_FILTER
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.databases.LocationEntity
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TankEntity
import org.json.JSONArray

data class PumpsListDataPumps(
    val listTankOnline: List<TankEntity>? = null,
    val listRelayOffline: List<RelayEntity>? = null,
    val showFilter: Boolean = false,
    val filterData: FilterData? = null,
    val listRelayLock: List<RelayEntity>? = null,
    val countPumpActivate: Int = 0,
    val networkStatus: Boolean = true,
    val errorCode: Int = 0,
    val progressUpdate: Float = 0f,
    val countSSIDs: Int = 0,
    val timeStartScan: Long = System.currentTimeMillis(),
    val screenStopOrDestroy: Boolean = false,
    val listFCDevice: JSONArray? = null
) : BaseDataPumps {
    /**
     * Counts pumps from the app pump service that are pumping or hold any transaction. It returns
     * null when the service is absent, has no pumps, or none qualify; otherwise it returns the
     * count as text, e.g. "2".
     */
    fun showCountPumpActivate(): String? {
        return FuelCloudApp.instance.pumpService?.getAllPumps()?.let { listPumps ->
            if (listPumps.isEmpty()) null
            else listPumps.filter { it.pumpActivateEntity.isPumping or (it.pumpActivateEntity.listTransaction.size > 0) }
                .let { list ->
                    if (list.isEmpty()) null
                    else "${list.size}"
                }
        }
    }

    /**
     * relayData holds the final filtered, sorted list exposed by relayShow; relaySource holds
     * every relay before filtering, after the LCR merge.
     */
    private val relayData = ArrayList<RelayEntity>()
    private val relaySource = ArrayList<RelayEntity>()
    /**
     * Selected filters per category, copied from filterData by setFilterData; they are also handed
     * to FiltersPump as the current selection.
     */
    private val sitesFilter = ArrayList<FilterItem>()
    private val productsFilter = ArrayList<FilterItem>()
    private val devicesFilter = ArrayList<FilterItem>()
    private val companyFilter = ArrayList<FilterItem>()
    /**
     * Rebuilt by getFilterArray; it gets one entry per category that has options, in the order
     * site, product, company, device.
     */
    val sourceFilter = arrayListOf<FiltersPump>()
    val relayShow
        get() :ArrayList<RelayEntity> = relayData
    /**
     * setFilterData must run first because filterRelays reads the selections and sort. A non-null
     * listTankOnline wins even when empty, and the offline list is then ignored.
     */
    private fun getRelayList(): ArrayList<RelayEntity> {
        relayData.clear()
        setFilterData(filterData)
        if (listTankOnline != null) relayData.addAll(getRelayFromTank(listTankOnline))
        else relayData.addAll(checkRelayOffline(listRelayOffline))
        return relayData
    }

    fun getBarUIState(): BarUIState = BarUIState.PumpList(getCountFilter())
    /**
     * Mirrors networkStatus only, not whether listTankOnline is present.
     */
    private val isTankListOnline
        get() = networkStatus

    /**
     * Runs the whole build, then picks an error only for an empty result. With both sources empty
     * and the network up, errorCode 0 gives NO_PUMP_FOUND and any other code gives NONE. Otherwise
     * any selected filter gives NO_PUMP_FILTER; e.g. offline, three relays and one site selection
     * matching none gives mCountFilter 1.
     */
    fun getErrorPumpsList(): ErrorPumpsList {
        if (getRelayList().isEmpty()) {
            if (listTankOnline.isNullOrEmpty() && listRelayOffline.isNullOrEmpty() && networkStatus) {
                return if (errorCode == 0) ErrorPumpsList.NO_PUMP_FOUND
                else ErrorPumpsList.NONE
            }
            return if (isTankListOnline) {
                if (mCountFilter == 0) ErrorPumpsList.NO_PUMP_FOUND
                else ErrorPumpsList.NO_PUMP_FILTER
            } else {
                // Regenerates the filter options from the unfiltered relays so the user can still
                // change the selection offline.
                getFilterArray(relaySource)
                if (mCountFilter == 0) ErrorPumpsList.OFFLINE_MODE_NO_PUMP
                else ErrorPumpsList.NO_PUMP_FILTER
            }
        }
        return ErrorPumpsList.NONE
    }

    /**
     * Gives each tank a LocationEntity built from its flat location fields. Each relay gets the
     * timerLock of the lock entry with the same relayId and a back-reference to its tank.
     */
    private fun getRelayFromTank(list: List<TankEntity>): ArrayList<RelayEntity> {
        relaySource.clear()
        if (list.isNotEmpty()) {
            list.forEach { tank ->
                val location = LocationEntity()
                location.id = tank.locationID
                location.name = tank.locationFull
                location.address = tank.locationAddress
                tank.location = location
                tank.listRelay?.forEach { relay ->
                    listRelayLock?.firstOrNull { relayLock -> relayLock.relayId == relay.relayId }
                        ?.let { relay.timerLock = it.timerLock }
                    relay.tankEntity = tank
                    relaySource.add(relay)
                }
            }
            filterLCRPump(relaySource)
            return filterRelays(relaySource)
        } else
            return relaySource
    }

    /**
     * Publishes the unmerged list to UserRepository.listRelay before merging, so that list keeps
     * every relay separately. LCR relays are grouped by nameLocationID, and a group of two or more
     * collapses into its first relay, which carries the group in listProductLCR and moves to the
     * front. Example: [A, B, C] with LCR A and B at one location becomes [A, C].
     */
    private fun filterLCRPump(list: ArrayList<RelayEntity>) {
        UserRepository.listRelay.value?.let {
            it.clear()
            it.addAll(list)
        }
        if (list.isNotEmpty()) {
            list.filter { it.isLCR }.let { listLCR ->
                listLCR.groupBy { it.nameLocationID }.let { hashMap ->
                    if (hashMap.isNotEmpty()) {
                        hashMap.values.forEach { items ->
                            if (items.size > 1) {
                                list.removeAll(items.toSet())
                                list.add(0, items[0].apply { listProductLCR = ArrayList(items) })
                            }
                        }
                    }
                }
            }
        }
        // Filter options come from the merged list, so a merged group adds its first relay's
        // values only.
        getFilterArray(list)
    }

    /**
     * Offline path: it applies lock timers the same way and forces subscription and status to 1,
     * so filterRelays never puts offline relays in the inactive group.
     */
    private fun checkRelayOffline(list: List<RelayEntity>?): ArrayList<RelayEntity> {
        relaySource.clear()
        if (!list.isNullOrEmpty()) {
            list.forEach { relay ->
                listRelayLock?.firstOrNull { rl -> rl.relayId == relay.relayId }
                    ?.let { relay.timerLock = it.timerLock }

                relay.tankEntity?.subscription = 1
                relay.tankEntity?.status = 1
                relaySource.add(relay)
            }
            filterLCRPump(relaySource)
            return filterRelays(relaySource)
        } else
            return relaySource
    }

    /**
     * sort comes from filterData.sortType (0 means distance, anything else means name).
     * mCountFilter is the total number of selections, set in filterRelays.
     */
    private var sort = 0
    private var mCountFilter = 0

    /**
     * Option lists come from the relays, skipping blank names or ids and deduplicating by id and
     * name. Selected filters missing from the current relays are appended afterwards, so a
     * selection stays visible even when no relay matches it.
     */
    private fun getFilterArray(list: ArrayList<RelayEntity>) {
        sourceFilter.clear()
        val arrComp = ArrayList<FilterItem>()
        val arrSites = ArrayList<FilterItem>()
        val arrProduct = ArrayList<FilterItem>()
        val arrDevice = ArrayList<FilterItem>()

        if (list.isNotEmpty()) {
            list.forEach { r ->
                addFilterItem(
                    r.getCompanyName(), r.getCompanyID(), arrComp, filterData?.arrayCompany, COMPANY_FILTER
                )
                addFilterItem(
                    r.getLocationName(), r.getLocationID(), arrSites, filterData?.arraySite, SITE_FILTER
                )
                addFilterItem(
                    r.getProductName(), r.getProductID(), arrProduct, filterData?.arrayProduct, PRODUCT_FILTER
                )
                addFilterItem(
                    r.getDeviceName(), r.getDeviceIDFilter(), arrDevice, filterData?.arrayDevice, DEVICE_FILTER
                )
            }
        }
        filterData?.let { f ->
            f.arrayCompany.forEach {
                if (arrComp.firstOrNull { f -> f.dataCompare() == it.dataCompare() } == null)
                    arrComp.add(it)
            }
            f.arraySite.forEach {
                if (arrSites.firstOrNull { f -> f.dataCompare() == it.dataCompare() } == null)
                    arrSites.add(it)
            }
            f.arrayDevice.forEach {
                if (arrDevice.firstOrNull { f -> f.dataCompare() == it.dataCompare() } == null)
                    arrDevice.add(it)
            }
            f.arrayProduct.forEach { filterProduct ->
                if (arrProduct.firstOrNull { f -> f.dataCompare() == filterProduct.dataCompare() } == null)
                    arrProduct.add(filterProduct)
            }
        }
        if (arrSites.isNotEmpty())
            sourceFilter.add(FiltersPump(R.string.site, SITE_FILTER, arrSites, sitesFilter))
        if (arrProduct.isNotEmpty())
            sourceFilter.add(
                FiltersPump(R.string.product_type, PRODUCT_FILTER, arrProduct, productsFilter)
            )
        if (arrComp.isNotEmpty())
            sourceFilter.add(FiltersPump(R.string.Company, COMPANY_FILTER, arrComp, companyFilter))
        if (arrDevice.isNotEmpty())
            sourceFilter.add(FiltersPump(R.string.Device, DEVICE_FILTER, arrDevice, devicesFilter))
    }

    fun getSort() = sort

    /**
     * A relay passes when each category either has no selection or has a selected item matching
     * both name and id. That is AND across categories and OR within one. Passing relays with
     * subscription or status 0 go to arr2, all others (a null tank too) to arr1.
     */
    private fun filterRelays(list: ArrayList<RelayEntity>): ArrayList<RelayEntity> {
        val dataRelayOpen = ArrayList<RelayEntity>()
        val arr1 = ArrayList<RelayEntity>()
        val arr2 = ArrayList<RelayEntity>()
        mCountFilter = companyFilter.size + sitesFilter.size + productsFilter.size +
                devicesFilter.size
        list.forEach { r ->
            if ((companyFilter.isEmpty() ||
                        companyFilter.firstOrNull { it.name == r.getCompanyName() && it.fieldID == r.getCompanyID() } != null) &&
                (sitesFilter.isEmpty() ||
                        sitesFilter.firstOrNull { it.name == r.getLocationName() && it.fieldID == r.getLocationID() } != null) &&
                (productsFilter.isEmpty() ||
                        productsFilter.firstOrNull { it.name == r.getProductName() && it.fieldID == r.getProductID() } != null) &&
                (devicesFilter.isEmpty() ||
                        devicesFilter.firstOrNull { it.name == r.getDeviceName() && it.fieldID == r.getDeviceIDFilter() } != null)
            )
                // For example, status 0 puts the relay in arr2, while a null tankEntity gives
                // false for both checks and the relay lands in arr1.
                if (r.tankEntity?.subscription == 0 || r.tankEntity?.status == 0) arr2.add(r)
                else arr1.add(r)
        }
        sortRelay(arr1, sort)
        sortRelay(arr2, sort)

        // Inserting arr1 at index 0 after arr2 yields arr1 then arr2, each sorted on its own.
        dataRelayOpen.addAll(arr2)
        dataRelayOpen.addAll(0, arr1)
        return dataRelayOpen
    }

    /**
     * A null argument keeps the current selections and sort, which are empty and 0 on a fresh
     * instance.
     */
    private fun setFilterData(data: FilterData?) {
        data?.let {
            sort = it.sortType
            companyFilter.clear()
            companyFilter.addAll(it.arrayCompany)
            devicesFilter.clear()
            devicesFilter.addAll(it.arrayDevice)
            productsFilter.clear()
            productsFilter.addAll(it.arrayProduct)
            sitesFilter.clear()
            sitesFilter.addAll(it.arraySite)
        }
    }

    /**
     * Reads the counts straight from filterData for the bar badge, so it needs no prior build; it
     * is 0 when filterData is null.
     */
    private fun getCountFilter(): Int {
        return filterData?.let {
            it.arrayDevice.size + it.arrayProduct.size + it.arraySite.size + it.arrayCompany.size
        } ?: 0
    }

    /**
     * Skips empty names or ids, and skips entries whose dataCompare already equals "$sID-$sName",
     * so each id and name pair is added once per category.
     */
    fun addFilterItem(
        sName: String, sID: String, arrayTemp: ArrayList<FilterItem>, listVisible: ArrayList<FilterItem>?,
        typeFilter: TypeFilters
    ) {
        if (sName.isNotEmpty() && sID.isNotEmpty()
            && arrayTemp.firstOrNull { f -> f.dataCompare() == "$sID-$sName" } == null
        )
            arrayTemp.add(createFilterData(sID, sName, typeFilter, listVisible))

    }

    /**
     * Sort 0 orders by tank distance and puts relays with null distance first; any other value
     * orders by name. Lists of size 0 or 1 are left as they are.
     */
    private fun sortRelay(list: ArrayList<RelayEntity>, sort: Int) {
        when (sort) {
            0 -> if (list.size > 1) list.sortBy { it.tankEntity?.distance }

            else -> if (list.size > 1) list.sortBy { it.name }
        }
    }
}
