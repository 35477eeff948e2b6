/*
 * Holds the register screen state: an error code and message turned into a dialog model, the
 * loaded tanks, and a truck whose name defaults to empty. getListRegister flattens the relays of
 * each tank into one list, links each relay back to its tank, then merges LCR relays that share a
 * location.
 */
package android.fuelcloud.com.deliveryloadflow.data

import android.content.Context
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.TruckMobileEntity

data class DeliveryRegisterData(
    val errorCode: Int = 0,
    val message: String? = null,
    val listData: List<TankEntity>? = null,
    val truckMobileEntity: TruckMobileEntity? = null,
    val isRefresh: Boolean = false
) {
    fun getErrorCode(mContext: Context): DialogModel? = createDialogModel(
        mContext,
        code = errorCode,
        msgCode = message
    )

    /**
     * A null list gives false, so only a loaded but empty list counts as empty.
     */
    fun showEmptyData(): Boolean = listData?.isEmpty() ?: false

    fun getTruckName(): String = truckMobileEntity?.name ?: ""

    fun getListRegister(): List<RelayEntity> {
        val listRegister = ArrayList<RelayEntity>()
        if (!listData.isNullOrEmpty()) {
            listData.forEach { tank ->
                tank.listRelay?.forEach { relay ->
                    relay.tankEntity = tank
                    listRegister.add(relay)
                }
            }

            val lcr = listRegister.filter {
                it.isLCR
            }

            val groupedRelays = lcr.groupBy { it.nameLocationID }

            // LCR relays sharing a location are merged into the first one, placed at the top
            if (groupedRelays.isNotEmpty()) groupedRelays.forEach { (_, relays) ->
                if (relays.size > 1) {
                    listRegister.removeAll(
                        relays.toSet()
                    )

                    // E.g. LCR relays A and B with one location: both are removed, A gets products
                    // [A, B] and goes to index 0, while single-relay groups stay in place.
                    relays[0].listProductLCR = ArrayList(relays)
                    listRegister.add(0, relays[0])
                }
            }
        }
        return listRegister
    }
}
