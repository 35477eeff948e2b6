/*
 * Gson fills two nullable lists from the JSON keys tanks and cloudboxsUnconfigured; either list
 * stays null when its key is absent.
 */
package android.fuelcloud.api.resmodel

import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.UnConfigEntity

import com.google.gson.annotations.SerializedName

data class TankListResponse(
    @SerializedName("tanks") val listTank: List<TankEntity>?,
    @SerializedName("cloudboxsUnconfigured") val listUnConfig: List<UnConfigEntity>?
)
