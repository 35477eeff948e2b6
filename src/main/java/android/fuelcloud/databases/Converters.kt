/*
 * Converts the list and object fields of Room entities to JSON text columns and back, so each
 * nested structure is stored in one column of its row. Every pair has a writer that turns the
 * value into a Gson string and a reader that parses that string back, and each call makes its own
 * Gson instance. Readers of generic types build a TypeToken so Gson knows the element type. Most
 * nullable pairs map a null or empty value to SQL NULL, while the ArrayList field pair and the
 * transaction pair use an empty string and an empty list, so those columns never hold null.
 */
package android.fuelcloud.databases

import android.fuelcloud.databases.model.ErrorCodeAttribute
import android.fuelcloud.databases.model.LimitDetailsEntity
import android.fuelcloud.databases.model.LimitsModel
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class Converters : Serializable {
    @TypeConverter
    fun scheduletoJson(schedule: List<ScheduleEntity>?): String? {
        // A null or empty schedule list is written as NULL, so an empty list comes back from the
        // reader as null rather than as an empty list.
        if (schedule.isNullOrEmpty()) return null
        return Gson().toJson(schedule)
    }

    @TypeConverter
    fun scheduleformJson(schedule: String?): List<ScheduleEntity>? {
        // Whitespace-only text also counts as absent and returns null without calling Gson; for
        // example, "  " gives null.
        if (schedule.isNullOrEmpty() || schedule.isNullOrBlank()) return null
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds ScheduleEntity objects instead of generic maps.
        val type = object : TypeToken<List<ScheduleEntity>>() {}.type
        var data: List<ScheduleEntity>? = null
        try {
            data = Gson().fromJson(schedule, type)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return data
    }

    @TypeConverter
    fun producttoJson(schedule: List<ProductEntity>?): String? {
        if (schedule.isNullOrEmpty()) return null
        return Gson().toJson(schedule)
    }

    @TypeConverter
    fun productfromJson(schedule: String?): List<ProductEntity>? {
        if (schedule.isNullOrEmpty() || schedule.isNullOrBlank()) return null
        val type = object : TypeToken<List<ProductEntity>>() {}.type
        var data: List<ProductEntity>? = null
        try {
            data = Gson().fromJson(schedule, type)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return data
    }

    @TypeConverter
    fun toTanks(tank: List<TankEntity>?): String? {
        if (tank.isNullOrEmpty()) return null
        return Gson().toJson(tank)
    }

    @TypeConverter
    fun fromTanks(tank: String?): List<TankEntity>? {
        // Empty and blank text are rejected in two steps, with the same effect as the combined
        // check in the schedule and product readers.
        if (tank.isNullOrEmpty()) return null
        if (tank.isNullOrBlank()) return null
        val type = object : TypeToken<List<TankEntity>>() {}.type

        var tanks: List<TankEntity>? = null
        try {
            tanks = Gson().fromJson(tank, type)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return tanks
    }

    @TypeConverter
    fun fieldstoJson(field: List<FieldEntity>?): String? {
        if (field.isNullOrEmpty()) return null
        return Gson().toJson(field)
    }

    @TypeConverter
    fun fieldsfromJson(field: String?): List<FieldEntity>? {
        if (field.isNullOrEmpty()) return null
        if (field.isNullOrBlank()) return null
        val type = object : TypeToken<List<FieldEntity>>() {}.type
        var fields: List<FieldEntity>? = null
        try {
            fields = Gson().fromJson(field, type)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return fields
    }

    /** Single FieldEntity list converter */
    @TypeConverter
    fun fieldtoJson(field: ArrayList<FieldEntity>?): String {
        // Unlike the List<FieldEntity> pair above, this ArrayList pair writes an empty string for
        // null or empty input, so the column value is never null.
        if (field.isNullOrEmpty()) return ""
        return Gson().toJson(field)
    }

    @TypeConverter
    fun fieldfromJson(field: String?): ArrayList<FieldEntity> {
        // Returns a fresh empty ArrayList instead of null, so with fieldtoJson an empty list
        // survives a round trip as an empty list.
        if (field.isNullOrEmpty() || field.isNullOrBlank()) return ArrayList()
        val type = object : TypeToken<ArrayList<FieldEntity>>() {}.type
        // Starts as an empty list, so the result is still non-null if the catch branch runs.
        var fields: ArrayList<FieldEntity> = ArrayList()
        try {
            fields = Gson().fromJson(field, type)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return fields
    }

    @TypeConverter
    fun limitModelToJson(model: LimitsModel?): String? {
        // A single object has no empty case, so only null maps to NULL and every other model is
        // written as JSON.
        if (model == null) return null
        return Gson().toJson(model)
    }

    @TypeConverter
    fun limitModelFromJson(limitModelJson: String?): LimitsModel? {
        if (limitModelJson.isNullOrEmpty() || limitModelJson.isNullOrBlank()) return null
        var data: LimitsModel? = null
        try {
            // A class literal is enough here because LimitsModel is not generic.
            data = Gson().fromJson(limitModelJson, LimitsModel::class.java)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return data
    }

    @TypeConverter
    fun accumlateToJson(model: AccumulatedEntity?): String? {
        if (model == null) return null
        return Gson().toJson(model)
    }

    @TypeConverter
    fun accumlateFromJson(accumlateJson: String?): AccumulatedEntity? {
        if (accumlateJson.isNullOrEmpty()) return null
        if (accumlateJson.isNullOrBlank()) return null
        var data: AccumulatedEntity? = null
        try {
            data = Gson().fromJson(accumlateJson, AccumulatedEntity::class.java)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return data
    }

    @TypeConverter
    fun arrayStringToJSon(limitsError: ArrayList<String>?): String? {
        // Null or empty string lists are stored as NULL; a list holding "E1" is written as ["E1"].
        if (limitsError.isNullOrEmpty()) return null
        if (limitsError.isEmpty()) return null
        return Gson().toJson(limitsError)
    }

    @TypeConverter
    fun arrayStringFromJSon(errorJson: String?): ArrayList<String>? {
        if (errorJson.isNullOrEmpty()) return null
        // Only null and empty text stop early here; unlike most readers, whitespace-only text is
        // handed to Gson.
        if (errorJson.length.equals(0)) return null
        var data: ArrayList<String>? = null
        try {
            val type = object : TypeToken<ArrayList<String>>() {}.type
            data = Gson().fromJson(errorJson, type)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return data
    }

    // LimitDetailsModel
    @TypeConverter
    fun limitDetailsModelToJson(limitsError: LimitDetailsEntity?): String? {
        if (limitsError == null) return null
        return Gson().toJson(limitsError)
    }

    @TypeConverter
    fun limitDetailsModelFromJson(errorJson: String?): LimitDetailsEntity? {
        if (errorJson.isNullOrEmpty()) return null
        if (errorJson.isNullOrBlank()) return null
        var data: LimitDetailsEntity? = null
        try {
            data = Gson().fromJson(errorJson, LimitDetailsEntity::class.java)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return data
    }

    @TypeConverter
    fun relaystoJson(relay: List<RelayEntity>?): String? {
        if (relay.isNullOrEmpty()) return null
        // Passing the TypeToken to toJson makes Gson serialize by the declared List<RelayEntity>
        // type rather than by the runtime class of the list.
        val type = object : TypeToken<List<RelayEntity>>() {}.type
        return Gson().toJson(relay, type)
    }

    @TypeConverter
    fun relaysfromJson(relay: String?): List<RelayEntity>? {
        if (relay.isNullOrEmpty()) return null
        if (relay.isNullOrBlank()) return null
        val type = object : TypeToken<List<RelayEntity>>() {}.type
        var relays: List<RelayEntity>? = null
        try {
            relays = Gson().fromJson(relay, type)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return relays
    }

    /** Transactions converter */

    @TypeConverter
    fun transactionsToJson(data: ArrayList<TransactionEntity>): String {
        // The parameter is non-null, so only the empty case is handled, and an empty list becomes
        // an empty string.
        if (data.isEmpty()) return ""
        return Gson().toJson(data)
    }

    @TypeConverter
    fun transactionsFromJson(data: String): ArrayList<TransactionEntity> {
        // Blank text maps to an empty list, matching the empty string the writer produces.
        if (data.isEmpty() || data.isBlank()) return ArrayList()
        val dataType = object : TypeToken<ArrayList<TransactionEntity>>() {}.type

        // The try is an expression: its value is the parsed list, or the empty list from the catch
        // branch.
        return try {
            Gson().fromJson(data, dataType)
        } catch (ex: JSONException) {
            ex.printStackTrace()
            ArrayList()
        }
    }

    /** Products converter */
    @TypeConverter
    fun productEntoJson(data: ProductEntity?): String? {
        // This pair handles a single ProductEntity, not a product list, and maps only null to
        // NULL.
        if (data == null) return null
        return Gson().toJson(data)
    }

    @TypeConverter
    fun productEnfromJson(data: String?): ProductEntity? {
        if (data.isNullOrEmpty() || data.isNullOrBlank()) return null
        val type = object : TypeToken<ProductEntity>() {}.type
        var dataResult: ProductEntity? = null
        try {
            dataResult = Gson().fromJson(data, type)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return dataResult
    }

    @TypeConverter
    fun anytoJson(any: ArrayList<JSONObject>?): String? {
        if (any.isNullOrEmpty()) return null
        return Gson().toJson(any)
    }

    @TypeConverter
    fun anyformJson(any: String?): ArrayList<JSONObject>? {
        if (any.isNullOrEmpty() || any.isNullOrBlank()) return null
        val type = object : TypeToken<ArrayList<JSONObject>>() {}.type
        var data: ArrayList<JSONObject>? = null
        try {
            data = Gson().fromJson(any, type)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return data
    }

    @TypeConverter
    fun anydatatoJson(any: ArrayList<Any>?): String? {
        if (any.isNullOrEmpty()) return null
        return Gson().toJson(any)
    }

    @TypeConverter
    fun anydatformJson(any: String?): ArrayList<Any>? {
        if (any.isNullOrEmpty() || any.isNullOrBlank()) return null
        // With element type Any, Gson picks default types: JSON objects become maps, numbers
        // become Double and strings stay String, so [1,"a"] reads back as [1.0, "a"].
        val type = object : TypeToken<ArrayList<Any>>() {}.type
        var data: ArrayList<Any>? = null
        try {
            data = Gson().fromJson(any, type)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return data
    }

    /** Error code */
    @TypeConverter
    fun errorCodeAttributeToJson(errorCode: ErrorCodeAttribute?): String? {
        // ErrorCodeEntity's attribute column is stored through this pair.
        if (errorCode == null) return null
        return Gson().toJson(errorCode)
    }

    @TypeConverter
    fun errorCodeAttributeFromJson(errorCode: String?): ErrorCodeAttribute? {
        if (errorCode.isNullOrEmpty() || errorCode.isNullOrBlank()) return null
        var data: ErrorCodeAttribute? = null
        try {
            data = Gson().fromJson(errorCode, ErrorCodeAttribute::class.java)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return data
    }
}
