/*
 * Builds one TLS socket factory that presents a client certificate from the app assets and checks
 * servers with TrustAllTrustManager, and keeps it as a process-wide singleton. The init block
 * loads key managers through keyManagerFromAlias, pairs them with the trust manager in an
 * SSLContext, and exposes the factory and trust manager together, because OkHttp takes both. The
 * certificate is chosen from the base URL of the first getInstance call.
 */
package android.fuelcloud.api.network

import android.annotation.SuppressLint
import android.content.Context
import android.fuelcloud.utils.KEY_CERT_PREPROD
import android.fuelcloud.utils.KEY_CERT_PRO
import java.io.InputStream
import java.security.KeyStore
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class MTLSHelper(context: Context, private val baseUrl: String) {
    val trustManager: X509TrustManager
    val sslSocketFactory: SSLSocketFactory
    init {
        trustManager = TrustAllTrustManager(context, baseUrl)


        val sslContext = SSLContext.getInstance("TLS")
        // A null SecureRandom lets the SSLContext use its default source. Any failure while
        // loading the keystore propagates out of the constructor.
        sslContext.init(keyManagerFromAlias(context), arrayOf<TrustManager>(trustManager), null)

        sslSocketFactory = sslContext.socketFactory
    }

    // Production hosts use the production client certificate, everything else the pre-production one
    @Throws(Exception::class)
    fun keyManagerFromAlias(context: Context): Array<KeyManager>? {
        val clientKeyStore = KeyStore.getInstance("PKCS12")
        val keyManagerFactory = KeyManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())

        if (baseUrl.startsWith("https://fma.") || baseUrl.startsWith("https://fmafr.")) {

            val keyStoreInput: InputStream = context.resources.assets.open("mobiledevices.p12")
            keyStoreInput.use { clientKeyStore.load(it, KEY_CERT_PRO.toCharArray()) }
            keyManagerFactory.init(clientKeyStore, KEY_CERT_PRO.toCharArray())
        } else {
            val keyStoreInput: InputStream = context.resources.assets.open("prefmaclient2023.pfx")
            keyStoreInput.use { clientKeyStore.load(it, KEY_CERT_PREPROD.toCharArray()) }
            keyManagerFactory.init(clientKeyStore, KEY_CERT_PREPROD.toCharArray())
        }
        return keyManagerFactory.keyManagers
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: MTLSHelper? = null
        /**
         * baseUrl is used only when no instance exists. Later calls with another URL get the
         * existing certificate setup until clearInstance resets it.
         */
        fun getInstance(mContext: Context, baseUrl: String): MTLSHelper {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = MTLSHelper(mContext, baseUrl)
                    }
                }
            }
            return instance!!
        }

        fun clearInstance() {
            instance = null
        }
    }
}
