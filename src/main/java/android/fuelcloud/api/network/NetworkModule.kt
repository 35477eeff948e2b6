/*
 * Provides API and Retrofit clients for a server URL that getServer derives from BASE_URL and
 * CHANGE_BASE.
 */
package android.fuelcloud.api.network

import android.content.Context
import android.fuelcloud.api.APIService
import android.fuelcloud.utils.MAIN_SERVER
import retrofit2.Retrofit

object NetworkModule {
    private var BASE_URL = "https://$MAIN_SERVER.fuelcloud.com/api/v2/"
    var CHANGE_BASE = "preprod"
    fun provideApiHelper(
        context: Context,
        baseUrl: String = getServer(),
    ): APIService {
        // This client is bound to the active network, unlike the one from provideRetrofit.
        val retrofit = createNetworkClient(baseUrl, context, bindNetwork = true).build()
        return retrofit.create(APIService::class.java)
    }

    @get:JvmName("serverOf")
    val server: String
        get() = getServer()

    /**
     * When CHANGE_BASE is set, every occurrence of MAIN_SERVER in BASE_URL is replaced, so the
     * default "preprod" puts "preprod" in place of the MAIN_SERVER host label. An empty
     * CHANGE_BASE keeps BASE_URL unchanged.
     */
    fun getServer(): String {
        return if (CHANGE_BASE.isEmpty()) {
            BASE_URL
        } else {
            BASE_URL.replace(MAIN_SERVER, CHANGE_BASE)
        }
    }

    fun provideRetrofit(
        context: Context
    ): Retrofit {
        val retrofit = createNetworkClient(
            getServer(), context, bindNetwork = false
        ).build()

        return retrofit
    }
}
