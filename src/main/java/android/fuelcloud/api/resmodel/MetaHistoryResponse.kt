/*
 * Paging metadata giving the page size limit and the next page number, each null when absent.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

data class MetaHistoryResponse(
    @SerializedName("limit") val limit: Int? = null,
    @SerializedName("next_page") val nextPage: Int? = null
)
