/*
 * Holds the site screen state: the full site list, the search text and an optional list of search
 * results. getListSite returns the full list when there is no text, the result list when one is
 * present, and otherwise the full list filtered by siteFilter; the search flags below build on it.
 */
package android.fuelcloud.com.deliveryloadflow.data

import android.content.Context
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.databases.model.SiteEntity
import android.fuelcloud.utils.DebugLog

data class DeliverySiteData(
    val errorCode: Int = 0,
    val message: String? = null,
    val listSiteData: List<SiteEntity> = ArrayList(),
    val searchSite: String? = null,
    val listDataSearch: List<SiteEntity>? = null,
    val isRefresh: Boolean = false
) {
    fun getListSite(): List<SiteEntity> {
        if (searchSite.isNullOrEmpty()) return listSiteData

        // A non-null result list is returned even when empty; isShowClearSearch reports that case.
        listDataSearch?.let { return it }

        DebugLog.e("searchSite:${searchSite}")
        return listSiteData.filter {
            it.siteFilter(searchSite)
        }
    }

    fun getErrorCode(mContext: Context): DialogModel? {
        DebugLog.e("errorCode:${errorCode}")
        return createDialogModel(
            mContext,
            code = errorCode,
            msgCode = message
        )
    }

    fun getSearchValueShow(): String? = searchSite

    fun isShowSearch(): Boolean {
        // True only while local filtering alone finds matches.
        return listDataSearch == null && !searchSite.isNullOrEmpty() && getListSite().isNotEmpty()
    }

    fun isShowButtonSearch(): Boolean {
        return listDataSearch == null && !searchSite.isNullOrEmpty() && getListSite().isEmpty()
    }

    fun isShowClearSearch(): Boolean  = listDataSearch?.isEmpty() ?: false
}
