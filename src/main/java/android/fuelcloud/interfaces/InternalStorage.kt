package android.fuelcloud.interfaces

import java.lang.reflect.Type

/**
 * A key-value store. getString falls back to an empty string by default. getInt, getLong and
 * getBoolean take no default argument.
 */
interface InternalStorage {
    /** Clear all data lock relay and locks */
    fun clearLockRelay()

    /** Clear time enter back ground */
    fun clearTimeEnterBackGround()

    /** Save to Preferences */
    fun setObject(key: String, value: Any?)

    /** Get from Preferences */
    fun getObject(key: String, clazz: Type): Any?

    /** Save to Preferences */
    fun setString(key: String, value: String)

    /** Get from Preferences */
    fun getString(key: String, def: String = ""): String

    /** Save to Preferences */
    fun setInt(key: String, value: Int)

    /** Get from Preferences */
    fun getInt(key: String): Int

    /** Save to Preferences */
    fun setLong(key: String, value: Long)

    /** Get from Preferences */
    fun getLong(key: String): Long

    /** Get from Preferences */
    fun getBoolean(key: String): Boolean

    /** Save to Preferences */
    fun setBoolean(key: String, value: Boolean)
}
