/*
 * Registers app-wide Koin singletons, each built from the Android Application context:
 * SharedPreferences-backed InternalStorage, the fused location client and the Room database.
 */
package android.fuelcloud.com.di

import android.app.Application
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.interfaces.InternalStorage
import android.fuelcloud.utils.SharedPreferencesStorage
import androidx.room.Room
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Dependencies injection define for application
 *
 * definitions of some internal storages
 * Shared preference, local database, location client..
 *
 */

val appModule = module {
    // Single scope keeps one shared instance, so every injection point sees the same storage.
    single<InternalStorage> { providerSharedPrefs(androidApplication()) }
    single<FusedLocationProviderClient> { providerFusedLocationClient(androidApplication()) }
    single<AppDatabase> { providerDatabase(androidApplication()) }
}

fun providerSharedPrefs(androidApplication: Application): InternalStorage {
    return SharedPreferencesStorage(androidApplication)
}

fun providerDatabase(androidApplication: Application): AppDatabase {
    // Opens the database file named fc_data with AppDatabase.MIGRATIONS applied, since Room needs
    // a migration path for each schema version step to open an older database.
    return Room.databaseBuilder(
        androidApplication,
        AppDatabase::class.java,
        "fc_data"
    ).addMigrations(*AppDatabase.MIGRATIONS).build()
}

fun providerFusedLocationClient(androidApplication: Application): FusedLocationProviderClient {
    return LocationServices.getFusedLocationProviderClient(androidApplication)
}
