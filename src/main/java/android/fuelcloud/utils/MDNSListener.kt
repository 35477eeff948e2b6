/*
 * Finds nearby devices in two ways at once: DNS-SD discovery of HTTP services through NsdManager,
 * and a UDP listener on port 9999 that takes JSON announcements. Building the object clears
 * MDNSRepository and starts both. Found services are resolved by ServiceResolveListener, which
 * adds them to MDNSRepository.services. UDP records go into MDNSRepository.udpCloudBox under their
 * serial. stopMdns shuts down both paths and clears the repository again.
 */
package android.fuelcloud.utils

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import java.net.DatagramPacket
import java.net.DatagramSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class MDNSListener(val context: Context) {

    /**
     * Public so ServiceResolveListener logs under the same tag.
     */
    val TAG = "MDNS - MDNSListerner"
    private val SERVICETYPE = "_http._tcp."
    /**
     * Set only while a scan is active and nulled by stopService. ServiceResolveListener reads it
     * to retry a resolve, so a retry after stopService does nothing.
     */
    var nsdManager: NsdManager? = null
        private set

    private val udpServerPort = 9999
    /**
     * A datagram longer than this is cut to this many bytes by receive.
     */
    private val udpMessageLenght = 1024
    private var diagramSocket: DatagramSocket? = null
    /**
     * Written by killDatagramReceiver on the caller's thread and read by the receive loop on an IO
     * thread.
     */
    @Volatile
    private var keepRunning = false

    fun doScanMDNS(context: Context) {
        // Discovery is started off the calling thread. A failure here only prints a stack trace.
        Thread {
            try {
                nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
                nsdManager?.discoverServices(SERVICETYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    fun stopService() {
        try {
            nsdManager?.stopServiceDiscovery(discoveryListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With the manager nulled, later onServiceFound callbacks skip resolving.
        nsdManager = null
    }

    private val discoveryListener = object : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(regType: String) {
            Log.e(TAG, "Service discovery started")
        }

        override fun onServiceFound(service: NsdServiceInfo) {
            Log.d(TAG, "Service discovery onServiceFound" + service.serviceName)
            // Each found service gets its own resolve listener, and only a successfully resolved
            // service reaches MDNSRepository.services.
            nsdManager?.resolveService(service, ServiceResolveListener(this@MDNSListener))
        }

        override fun onServiceLost(service: NsdServiceInfo) {
            try {
                Log.e(TAG, "service discovery lost: $service")
                MDNSRepository.services.remove(service)
            } catch (e: RuntimeException) {
                Log.e(TAG, "service discovery lost: " + e.message)
            }
        }

        override fun onDiscoveryStopped(serviceType: String) {
            Log.i(TAG, "Discovery stopped: $serviceType")
        }

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            Log.e(TAG, "Discovery failed: Error code:$serviceType")
            // The failed start also nulls nsdManager, so no resolve or retry is attempted
            // afterwards.
            stopService()
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            Log.e(TAG, "Discovery failed: Error code:$errorCode")
            stopService()
        }
    }

    // Runs after discoveryListener is set, so the discovery thread never reads it unset.
    init {
        MDNSRepository.clearReceiver()
        doScanMDNS(context)
        startDatagramReceiver()
    }

    fun startDatagramReceiver() {
        keepRunning = true
        // The whole receive loop runs on an IO thread, because receive blocks until a datagram
        // arrives or the socket is closed.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                DebugLog.writeLogToFile("MDNS - startDatagramReceiver")
                // Old UDP records are dropped at each start, so only devices heard since then are
                // listed.
                MDNSRepository.udpCloudBox.clear()
                delay(500)
                if (diagramSocket != null && diagramSocket?.isConnected == true) {
                    try {
                        diagramSocket?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // If binding fails, the outer catch logs the error and clears keepRunning, so
                // nothing is received.
                diagramSocket = DatagramSocket(udpServerPort)
                diagramSocket?.reuseAddress = true
                DebugLog.writeLogToFile("MDNS - keepRunning:$keepRunning")
                // The loop ends when keepRunning is cleared. Because receive blocks, it is closing
                // the socket in killDatagramReceiver that breaks the wait, through the exception
                // caught below.
                while (keepRunning) {
                    val s = try {
                        val msg = ByteArray(udpMessageLenght)
                        val dp = DatagramPacket(msg, msg.size)
                        diagramSocket?.receive(dp)
                        String(msg, Charsets.UTF_8).trim()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DebugLog.writeLogToFile("DatagramPacket msg error:" + e.message)
                        // Any receive error, such as a closed socket, stops the loop, and the
                        // empty string skips parsing.
                        keepRunning = false
                        ""
                    }
                    if (s.isNotEmpty()) {
                        try {
                            val dataJSON = JSONObject(s)
                            // getString throws JSONException when serial is missing, which is
                            // caught below and logged with the raw text. A missing eip gives an
                            // empty string, and the packet is skipped.
                            val serial = dataJSON.getString("serial")
                            val eip = dataJSON.optString("eip")
                            if (serial.isEmpty() || eip.isEmpty()) continue
                            // For example, {"serial":"A1","eip":"x"} is stored under "A1" with
                            // update_time and network_name added.
                            dataJSON.put("update_time", System.currentTimeMillis())
                            dataJSON.put("network_name", NetworkHelper.mCurrentWifiName)
                            DebugLog.none("MDNS-Json:$dataJSON")
                            MDNSRepository.udpCloudBox.put(serial, dataJSON)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            DebugLog.e("MDNS JSONException - msg:${e.message}||Data:$s")
                        }
                    }
                }
                diagramSocket?.close()
            } catch (e: Exception) {
                e.printStackTrace()
                DebugLog.e("MDNS - Start Exception:${e.message}")
                keepRunning = false
            }
        }
    }

    fun killDatagramReceiver() {
        DebugLog.writeLogToFile("MDNS - killDatagramReceiver")
        // Closing the socket interrupts a blocked receive, so the loop then sees keepRunning as
        // false.
        keepRunning = false
        diagramSocket?.close()
        diagramSocket = null
    }

    /**
     * Stops discovery first, then the UDP loop, then empties the shared lists both paths fill.
     */
    fun stopMdns() {
        stopService()
        killDatagramReceiver()
        MDNSRepository.clearReceiver()
    }
}
