/*
 * Holds configuration values that Gson fills from JSON using the @SerializedName keys, with every
 * field defaulting to an empty string. The server value and the chosen hash token are exposed
 * through two computed properties, while the other private fields have no accessor in this class.
 */
package android.fuelcloud.com.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ConfigModel(
    @SerializedName("main_server") private val mServer: String = "",
    @SerializedName("hash_token_main") private val hashTokenMain: String = "",
    @SerializedName("hash_token_dev") private val hashTokenDev: String = "",
    @SerializedName("iv_key_cb") val ivKeyCb: String = "",
    @SerializedName("encrypt_key_256") val encryptKey256: String = "",
    @SerializedName("iv_key_256") val ivKey256: String = "",
    @SerializedName("pass_cert_prod") val certProd: String = "",
    @SerializedName("pass_cert_preprod") val certPreProd: String = "",
    @SerializedName("key_instabug_debug") private val instabugDebug: String = "",
    @SerializedName("key_instabug_release") private val instabugRelease: String = "",
    @SerializedName("key_bugfender_debug") private val bugfenderDebug: String = "",
    @SerializedName("key_bugfender_release") private val bugfenderRelease: String = "",
    @SerializedName("lokalise_token") private val lokaliseToken: String = "",
) : Serializable {

    /**
     * Returns the raw main_server value unchanged, so it is empty when the JSON omitted it.
     */
    val serverConnect: String
        get() = mServer

    /**
     * Uses hashTokenMain only when the server value starts with "fma" and otherwise uses
     * hashTokenDev, so an empty server also gets the dev token.
     */
    val tokenAPI: String
        get() = if (mServer.startsWith("fma")) hashTokenMain else hashTokenDev
}
