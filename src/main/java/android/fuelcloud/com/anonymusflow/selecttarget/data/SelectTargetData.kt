package android.fuelcloud.com.anonymusflow.selecttarget.data

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.utils.checkDriverHitLimits
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.databases.VehicleEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.NetworkHelper

/**
 * The SelectTarget screen's state: vehicle or tank (transfer) mode, the search, the lists shown
 * and the selection. errorCode 0 is idle, 1 a search under way, any other value a dialog code.
 * Rows with the ids "show_search_button"/"show_search_text" are placeholders that run a server
 * search for their name instead of being selected.
 */
data class SelectTargetData(
    val driverLogin: UserEntity?,
    val selectVehicle: Boolean,
    val showScan: Boolean,
    val tankLogin: TankEntity?,
    val errorCode: Int = 0,
    val mTargetSelect: Any? = null,
    val valueSearch: String = "",
    val vehicleList: ArrayList<VehicleEntity>? = null,
    val tankList: ArrayList<TankEntity>? = null,
    val messageError: String? = null,
    val tankSelect: TankEntity? = null,
) {
    private val vehicles: List<VehicleEntity> get() = driverLogin?.vehicles ?: emptyList()

    @Suppress("UNCHECKED_CAST")
    private val tanks: List<TankEntity> get() = (UserRepository.currentTanksTransfer as List<TankEntity>?) ?: emptyList()

    /** The driver's only vehicle when there is nothing else to choose from. */
    fun autoSelectVehicle(): VehicleEntity? =
        if (selectVehicle && vehicles.size == 1 && tanks.isEmpty()) vehicles[0] else null

    fun getVehicleScan(code: String): ArrayList<VehicleEntity> = ArrayList(vehicles.filter { it.checkScanCode(code) })

    fun getTankScan(code: String): ArrayList<TankEntity> = ArrayList(tanks.filter { it.checkBarCodeScan(code) })

    /**
     * Vehicles found on the server are kept for this driver and relay; the list shown is the
     * result.
     */
    fun updateListVehicleLocal(
        database: AppDatabase, data: List<VehicleEntity>?, search: String, isScan: Boolean,
        callback: ResponseSelect<ArrayList<VehicleEntity>>
    ) {
        val found = ArrayList(data ?: emptyList())
        found.forEach {
            it.userID = driverLogin?.id ?: ""
            it.relayID = UserRepository.relayIDActivate
            database.vehicleDao().insert(it)
        }
        callback.onSuccess(if (found.isEmpty() && !isScan) updateVehicleSearch(search) ?: found else found)
    }

    fun updateTankSearchLocal(
        database: AppDatabase, data: List<TankEntity>?, search: String, isScan: Boolean,
        callback: ResponseSelect<ArrayList<TankEntity>>
    ) {
        val found = ArrayList(data ?: emptyList())
        callback.onSuccess(if (found.isEmpty() && !isScan) updateTankSearch(search) ?: found else found)
    }

    /**
     * The vehicles matching the search; with none (or no search yet) one placeholder row offers
     * a server search for the text.
     */
    fun updateVehicleSearch(search: String?): ArrayList<VehicleEntity>? {
        val text = search ?: valueSearch
        val local = ArrayList(vehicles.filter { it.checkFilter(text) })
        if (local.isNotEmpty()) return local
        return arrayListOf(VehicleEntity().apply {
            id = if (text.isEmpty()) "show_search_text" else "show_search_button"
            name = text
        })
    }

    fun updateTankSearch(search: String?): ArrayList<TankEntity>? {
        val text = search ?: valueSearch
        val local = ArrayList(tanks.filter { it.tankFilter(text) })
        if (local.isNotEmpty()) return local
        return arrayListOf(TankEntity().apply {
            id = if (text.isEmpty()) "show_search_text" else "show_search_button"
            name = text
        })
    }

    /**
     * Passes the driver's limit check on: SUCCESS, HITLIMITS or COMPANY_HITLIMITS with its text.
     */
    fun checkNearHitLimits(context: Context, result: (ResponseError, String?, Int?) -> Unit) {
        val relay = UserRepository.mCurrentRelayLogin
        checkDriverHitLimits(context, driverLogin, relay, relay?.tankEntity?.getInventoryUnit ?: "",
            object : IResponseCommand<String?> {
                override fun response(error: ResponseError, data: String?, priceFuel: Int?) {
                    result(error, data, priceFuel)
                }
            })
    }

    /** Questions follow when the driver has any for this kind of target. */
    fun checkShowAdditions(vehicle: VehicleEntity?): Boolean =
        !driverLogin?.hasAdditions(vehicle != null).isNullOrEmpty()

    /** The tank asks for a vehicle search before its vehicles are listed. */
    fun checkShowRequiredSearch(): Boolean =
        tankLogin?.mRequireSearchVehicle == 1 && valueSearch.length < (tankLogin.minimumCharacterSearch)

    /**
     * The dialog text when the target tank holds another product than the pump, else null.
     */
    fun checkDifferentProduct(tank: TankEntity, context: Context): String? {
        val pumpProduct = tankLogin?.productID ?: return null
        if (tank.productID.isNullOrEmpty() || tank.productID == pumpProduct) return null
        return context.getString(R.string.diff_pro_type_msg_android, tankLogin.productName ?: "", tank.productName ?: "")
    }

    fun showErrorCode(context: Context): DialogModel? =
        if (errorCode == 1) null else createDialogModel(context, errorCode, msgCode = messageError, usesTank = !selectVehicle)
}
