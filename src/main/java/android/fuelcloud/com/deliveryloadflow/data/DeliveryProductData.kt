package android.fuelcloud.com.deliveryloadflow.data

import android.content.Context
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TankEntity

data class DeliveryProductData(
    val errorCode: Int = 0,
    val message: String? = null,
    val relayEntity: RelayEntity? = null,
    val listData: List<TankEntity>? = null,

    var isRefresh: Boolean = false
) {
    fun getErrorCode(mContext: Context): DialogModel? = createDialogModel(
        mContext,
        code = errorCode,
        msgCode = message
    )

    fun getListProduct(): List<RelayEntity> {
        // With no tanks loaded there is no register list to search, so the relay's own LCR
        // products are used, or the relay itself when it has none.
        if (listData.isNullOrEmpty()) return relayEntity?.listProductLCR ?: listOfNotNull(relayEntity)

        // Only the first relay of a merged location carries the whole LCR group, so the relay is
        // looked up in the merged list by relayId.
        return getListRegister().firstOrNull {
            it.relayId == relayEntity?.relayId
        }?.listProductLCR ?: relayEntity?.listProductLCR ?: listOfNotNull(relayEntity)
    }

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

            // groupBy keeps first-seen order, but each merged group is inserted at index 0, so
            // groups A then B end up as [B, A, ...].
            val groupedRelays = lcr.groupBy { it.nameLocationID }

            // LCR relays sharing a location are merged into the first one, placed at the top
            if (groupedRelays.isNotEmpty()) groupedRelays.forEach { (_, relays) ->
                if (relays.size > 1) {
                    listRegister.removeAll(
                        relays.toSet()
                    )

                    // The group list includes relays[0] itself.
                    relays[0].listProductLCR = ArrayList(relays)
                    listRegister.add(0, relays[0])
                }
            }
        }
        return listRegister
    }
}
