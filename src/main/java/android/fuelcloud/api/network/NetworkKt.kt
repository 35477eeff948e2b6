/*
 * Assembles the OkHttp and Retrofit clients used for API calls, and finds the device's local IPv4
 * address. createNetworkClient calls httpClient, which can bind to the active network and adds
 * timeouts, interceptors and the mutual TLS setup from MTLSHelper. It then passes that client to
 * retrofitClient, which attaches the lenient Gson converter and the base URL. The caller still has
 * to call build() on the returned Retrofit.Builder.
 */
@file:JvmName("NetworkKt")

package android.fuelcloud.api.network

import android.content.Context
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.instabug.library.okhttplogger.InstabugOkhttpInterceptor
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Lenient parsing accepts JSON that strict Gson would reject, such as unquoted names.
 */
val altGson: Gson = GsonBuilder().setLenient().create()

fun createNetworkClient(
    baseUrl: String, context: Context,
    bindNetwork: Boolean = false
): Retrofit.Builder {
    return retrofitClient(baseUrl, httpClient(context = context, baseUrl, bindNetwork))
}

fun httpClient(
    context: Context, baseUrl: String, bindNetwork: Boolean = true,
    logLever: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY
): OkHttpClient {
    val okHttpClient = OkHttpClient.Builder()

    // Binding happens only when a current NetworkHelper has an active network. Otherwise, or if
    // binding throws, the client uses the default sockets and DNS.
    if (bindNetwork) {
        val networkHelper = NetworkHelper.currentHelper
        networkHelper?.networkActivate?.let {
            try {
                DebugLog.e("Network Call API:" + it)
                NetworkHelper.currentHelper?.bindProcessToNetwork(it)
                okHttpClient.socketFactory(it.socketFactory)
                okHttpClient.dns(DNSNETWORK(network = it))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    okHttpClient.connectTimeout(30, TimeUnit.SECONDS)
    okHttpClient.readTimeout(30, TimeUnit.SECONDS)
    okHttpClient.writeTimeout(30, TimeUnit.SECONDS)
    // Interceptors run in the order they are added, so logging and Instabug see the headers added
    // by GzipInterceptor; this is why both token headers are redacted.
    okHttpClient.addInterceptor(GzipInterceptor(context))
    okHttpClient.addInterceptor(HttpLoggingInterceptor(APiLogger()).apply {
        level = logLever
        redactHeader("Session-Token")
        redactHeader("fc-api-token")
    })
    okHttpClient.addInterceptor(InstabugOkhttpInterceptor())
    okHttpClient.retryOnConnectionFailure(true)

    // MTLSHelper is a singleton, so every client shares the certificate setup made for the first
    // baseUrl passed here.
    val tlsHelper = MTLSHelper.getInstance(context, baseUrl)
    okHttpClient.sslSocketFactory(tlsHelper.sslSocketFactory, tlsHelper.trustManager)
    return okHttpClient.build()
}


fun retrofitClient(baseUrl: String, okHttpClient: OkHttpClient): Retrofit.Builder {
    return Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(altGson)).baseUrl(baseUrl)
        .client(okHttpClient)
}


/**
 * Returns the first non-loopback IPv4 address on the first interface whose name contains
 * networkName, for example "wlan0" for the default "wlan". IPv4 addresses on other interfaces are
 * only logged. Returns null when nothing matches or enumeration throws.
 */
fun getLocalIpAddress(networkName: String = "wlan"): String? {
    try {
        val interfaces = NetworkInterface.getNetworkInterfaces()
        while (interfaces.hasMoreElements()) {
            val networkInterface = interfaces.nextElement()
            DebugLog.e("network:${networkInterface.name} ||displayName: ${networkInterface.displayName} || Check:$networkName")
            if (networkInterface.name == networkName || networkInterface.name.contains(networkName)) {
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress
                    }
                }
            } else {
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        val msg =
                            "Name:${networkInterface.name} ||displayName: ${networkInterface.displayName} ||IP:${address.hostAddress}"
                        DebugLog.e(msg)
                    }
                }
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return null
}
