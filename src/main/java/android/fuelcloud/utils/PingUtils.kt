package android.fuelcloud.utils

import android.fuelcloud.api.network.DNSNETWORK
import android.fuelcloud.interfaces.ResponseSelect
import android.net.Network
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class PingUtils(
    val pingType: PingNetWorkType,
    private val network: Network,
    val callback: (Boolean, PingNetWorkType) -> Unit
) {
    private val EXECUTOR_WIFI = Executors.newSingleThreadExecutor()
    /**
     * Used only by the connect to Google; the OkHttp client sets its own 2-second timeouts.
     */
    private val timeoutMs = 2000

    private val fcHost = "https://dashboard.service.example/api/v2"
    fun checkInternet() {
        // enqueue returns at once, so this coroutine only starts the request; pingToGoogle later
        // runs on OkHttp's callback thread.
        CoroutineScope(Dispatchers.IO).launch {
            pingToFuelCloud(object : ResponseSelect<Boolean> {
                override fun onSuccess(isSuccess: Boolean) {
                    // Example: a non-Wi-Fi network whose fcHost call fails but which reaches
                    // Google reports true; a Wi-Fi network reports the fcHost result as it is.
                    if (isSuccess || pingType == PingNetWorkType.NETWORK_WIFI) {
                        callback.invoke(isSuccess, pingType)
                    } else pingToGoogle()
                }
            })
        }
    }

    fun pingToFuelCloud(responseSelect: ResponseSelect<Boolean>) {
        NetworkHelper.currentHelper?.bindProcessToNetwork(network)
        DebugLog.e("FCNetwork- Ping To ExampleCloud:${network} ||Type:${pingType}")
        val client = OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .writeTimeout(2, TimeUnit.SECONDS)

        try {
            // If the socket factory or DNS setup throws, the builder keeps its defaults and the
            // request may leave by the default route.
            val socketFactory = network.socketFactory
            client.socketFactory(socketFactory)
                .dns(DNSNETWORK(network))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val request = Request.Builder()
            .url(fcHost)
            .build()
        try {
            client.build().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    DebugLog.e("FCNetwork- Ping to ExampleCloud Failed||Type:${pingType}:${e.message}")
                    responseSelect.onSuccess(false)
                }

                override fun onResponse(call: Call, response: Response) {
                    DebugLog.e("FCNetwork- Ping to ExampleCloud Success ||Type:${pingType}:${response.message}")
                    // isSuccessful means an HTTP 2xx status, so a 4xx or 5xx counts as a failed
                    // ping and can trigger the Google fallback.
                    val isSuccessful = response.isSuccessful
                    // The response is closed before reporting so its connection is released.
                    response.close()
                    responseSelect.onSuccess(isSuccessful)
                }
            })
        } catch (ex: IOException) {
            ex.printStackTrace()
            DebugLog.e("FCNetwork- Ping to ExampleCloud Exception||Type:${pingType} :${ex.message}")
            responseSelect.onSuccess(false)
        }
    }

    fun pingToGoogle() {
        try {
            val socket = Socket()
            // This constructor resolves the hostname immediately with the default resolver, before
            // bindSocket is applied.
            val socketAddress = InetSocketAddress("www.google.com", 80)

            try {
                // Success means only that the TCP handshake completes within timeoutMs; no HTTP
                // exchange takes place.
                network.bindSocket(socket)
                socket.connect(socketAddress, timeoutMs)
                socket.close()
                DebugLog.e("FCNetwork- Ping to Google Success - Type:${pingType}")
                callback.invoke(true, pingType)
            } catch (e: Exception) {
                // Any failure, including a bind error, an unreachable host or a timeout, reports
                // false for this type.
                e.printStackTrace()
                DebugLog.e("FCNetwork- Ping to Google Exception - Type:${pingType} ->:${e.message}")
                callback.invoke(false, pingType)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            DebugLog.e("FCNetwork- Ping to Google IOException - Type:${pingType} ->:${e.message}")
            callback.invoke(false, pingType)
        }
    }
}
