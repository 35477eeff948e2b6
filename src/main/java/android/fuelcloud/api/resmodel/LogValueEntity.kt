/*
 * Plain holder with no Gson mapping that pairs a row's old and new values.
 */
package android.fuelcloud.api.resmodel

class LogValueEntity {
    var sDate: Long? = null
    var sName: String? = ""
    var sRow: Int? = 0
    var sNewValue: String? = ""
    var sOldValue: String? = ""
    var type: String? = ""
}
