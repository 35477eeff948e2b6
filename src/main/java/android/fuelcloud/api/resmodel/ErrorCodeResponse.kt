/*
 * Gson model for a reply carrying error code entities plus a language string, and both may be
 * null.
 */
package android.fuelcloud.api.resmodel

import android.fuelcloud.databases.ErrorCodeEntity

import com.google.gson.annotations.SerializedName

 data class ErrorCodeResponse(@SerializedName("codes") val codes: ArrayList<ErrorCodeEntity>?,
                              @SerializedName("lang") val lang: String?)
