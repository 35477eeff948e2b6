package android.fuelcloud.api.network

import android.annotation.SuppressLint
import android.content.Context
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Trust manager of the app's TLS client (MTLSHelper): it accepts the server's certificate chain as given.
 */
@SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
class TrustAllTrustManager(context: Context, private val baseUrl: String) : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
