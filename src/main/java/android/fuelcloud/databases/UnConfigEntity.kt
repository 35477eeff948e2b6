/*
 * Serializable serial-and-name pair that Gson fills from the JSON keys of the same names.
 */
package android.fuelcloud.databases

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UnConfigEntity(
    @SerializedName("serial")
    var serial: String?,
    @SerializedName("name")
    var name: String?
) : Serializable
