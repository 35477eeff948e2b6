/*
 * Gson model for a manual delivery reply, holding a message, the created transactions and a device
 * info string.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

data class DeliveryManualResponse(@SerializedName("msg") val message: String?,
                                  @SerializedName("transactions") val transactions: List<CreateTransactionResponse>,
                                  @SerializedName("update_device_info") val updateDeviceInfo: String?)
