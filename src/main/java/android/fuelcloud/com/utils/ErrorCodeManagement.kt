/*
 * Holds error-code entries in memory for the whole process. updateErrorCode20 replaces them all,
 * and getErrorCB looks up one entry by its numeric code.
 */
package android.fuelcloud.com.utils

import android.fuelcloud.databases.ErrorCodeEntity

object ErrorCodeManagement {
    private val listErrorCode: ArrayList<ErrorCodeEntity> = arrayListOf()

    fun updateErrorCode20(database: ArrayList<ErrorCodeEntity>? = null, list: List<ErrorCodeEntity>? = null) {
        try {
            listErrorCode.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try{
            // A non-empty list takes priority over database. If both are null or empty, the cache
            // is left empty after the clear.
            when {
                !list.isNullOrEmpty() -> listErrorCode.addAll(list)
                !database.isNullOrEmpty() -> listErrorCode.addAll(database)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }


    fun getErrorCB(errorCode: Int?): ErrorCodeEntity? = run {
        errorCode ?: run { return null }
        // The code is compared as a decimal string with mCode, and the first match wins.
        listErrorCode.firstOrNull { it.mCode == "$errorCode" }
    }
}
