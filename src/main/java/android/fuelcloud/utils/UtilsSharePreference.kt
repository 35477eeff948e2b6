/*
 * Gives static shortcuts for reading and writing the user token, user ID and FC token keys in the
 * encrypted store. Each call builds a new SharedPreferencesStorage, so it repeats the key and file
 * setup in that class's init every time.
 */
package android.fuelcloud.utils

import android.content.Context

abstract class UtilsSharePreference {

    companion object{
        fun getUserToken(context: Context): String = SharedPreferencesStorage(context).getString("com.fuelcloud.android.token")

        fun getUserID(context: Context): String = SharedPreferencesStorage(context).getString("com.fuelcloud.android.userid")

        /**
         * The token and the user ID are written through two separate instances, and each instance
         * applies its own edit.
         */
        fun updateUserToken(context: Context, token: String, userID: String) {
            SharedPreferencesStorage(context).setString("com.fuelcloud.android.token", token)
            SharedPreferencesStorage(context).setString("com.fuelcloud.android.userid", userID)
        }

        fun updateFCToken(context: Context, token: String) {
            SharedPreferencesStorage(context).setString("com.fuelcloud.android.fctoken", token)
        }

        fun sharedPreferencesStorage(context: Context): SharedPreferencesStorage = SharedPreferencesStorage(context)
    }

}
