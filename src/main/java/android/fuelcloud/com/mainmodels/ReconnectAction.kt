/*
 * Runs one reconnect step for a relay. It resumes the transaction immediately when there is no
 * activated pump record, when the pump uses AP mode, or when the relay's serial maps to a local IP
 * through mDNS. Otherwise it waits one second and calls checkReconnect again with a higher
 * counter, and gives up with a socket error once the counter reaches 30.
 */
package android.fuelcloud.com.mainmodels

import android.content.Context
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IState
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.utils.MDNSRepository
import kotlinx.coroutines.delay

internal class ReconnectAction(
    private val viewModel: MainViewModel,
    private val relay : RelayEntity,
    private val countWait: Int,
    private val context: Context,
    private val callBackResume: IState
) {

    suspend operator fun invoke() {
        val typeConnect = if (viewModel.currentScreen == ScreenSections.SelectTarget.route)
            TypeConnect.DRIVER else TypeConnect.RESUME
        // check reconnect fail > do resume
        val pumpEntity = viewModel.appDatabase.pumpActivateDao().getById(relay.relayId)
        // The relay's own serial is preferred; the tank's serial is the fallback.
        val ssid = relay.serial ?: relay.tankEntity?.serial
        val ipLocalModule = MDNSRepository.checkIPForSSID(ssid)
        if (pumpEntity == null || pumpEntity.connectAPMode() || ipLocalModule.isNotEmpty()) {
            viewModel.resumeTransaction(
                resumeRelay = relay,
                callback = ReconnectStateListener(viewModel, relay),
                pType = typeConnect
            )
            return
        }
        // Starting from 0, this allows 30 one-second waits before the error is reported.
        if (countWait >= 30) {
            // Can not resume or reconnect
            viewModel.checkErrorReconnectToCB(ResponseError.SOCKET_ERROR_EXCEPTION)
            return
        }
        delay(1000L)
        viewModel.checkReconnect(
            context = context,
            callBackResume = callBackResume,
            countWait = countWait + 1
        )
    }
}
