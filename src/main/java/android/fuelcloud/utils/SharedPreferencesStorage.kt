/*
 * Stores strings, numbers, booleans and Gson-serialized objects in an encrypted SharedPreferences
 * file that is chosen once in init, and serves as the InternalStorage implementation. Every setter
 * opens an editor, writes one key and calls apply, so the value is visible in memory at once while
 * the disk write happens in the background. Getters fall back to fixed defaults for missing keys:
 * an empty string, -1, false or 0. Objects travel as JSON text through setString and getString.
 */
package android.fuelcloud.utils

import android.content.Context
import android.content.SharedPreferences
import android.fuelcloud.interfaces.InternalStorage
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

class SharedPreferencesStorage(context: Context) : InternalStorage {
    val mainKey: String
    val sharedPreferences: SharedPreferences
    val mainKeyGCM: MasterKey

    init {
        // The enum constant's string form is used as the key alias passed to the older create
        // overload.
        mainKey = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV.toString()
        mainKeyGCM = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        // When PORTAL_ID equals 2, or when creating the MasterKey-based file throws, the store
        // opens new_shared_preferences_key through the alias-based overload; otherwise it opens
        // shared_preferences_key under mainKeyGCM.
        sharedPreferences = try {
            if (PORTAL_ID == 2) EncryptedSharedPreferences.create(
                "new_shared_preferences_key",
                mainKey,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            ) else EncryptedSharedPreferences.create(
                context,
                "shared_preferences_key",
                mainKeyGCM,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            e.printStackTrace()
            EncryptedSharedPreferences.create(
                "new_shared_preferences_key",
                mainKey,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }

    }

    override fun setString(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    override fun getString(key: String, value: String): String {
        // A null from the platform call becomes an empty string, so callers never receive null.
        return sharedPreferences.getString(key, value) ?: ""
    }

    override fun setInt(key: String, value: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    override fun getInt(key: String): Int {
        DebugLog.e("getInt:$key")
        // A missing key reads as -1.
        return sharedPreferences.getInt(key, -1)
    }

    override fun setBoolean(key: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    override fun getBoolean(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    override fun setObject(key: String, value: Any?) {
        // A null value is stored as an empty string, which getObject reads back as null.
        val json = if (value != null) {
            val gson = GsonBuilder().create()
            gson.toJson(value)
        } else ""
        setString(key, json)
    }

    override fun getObject(key: String, type: Type): Any? {
        var obj: Any? = null
        try {
            val gson = GsonBuilder().create()
            // Gson returns null for the empty string that setObject writes for null objects;
            // malformed JSON or a type mismatch throws and is caught, which also yields null.
            obj = gson.fromJson(getString(key), type)
        } catch (e: Exception) {
            // Unparseable stored value yields null
        }
        return obj
    }

    override fun setLong(key: String, value: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    override fun getLong(key: String): Long {
        return sharedPreferences.getLong(key, 0)
    }




    override fun clearLockRelay() {
        try {
            // All keys with the Lock-relay prefix are removed in one editor and applied once, and
            // any exception is only printed.
            val allKey = sharedPreferences.all.keys
            DebugLog.e("allKey:${allKey.size}")
            if (allKey.isNotEmpty()) {
                val editor = sharedPreferences.edit()
                allKey.forEach {
                    if (it.startsWith("Lock-relay")) {
                        DebugLog.e("clearKey:$editor")
                        editor.remove(it)
                    }
                }
                editor.apply()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun clearTimeEnterBackGround() {
        sharedPreferences.edit().remove("key_app_enter_background").apply()
    }

}
