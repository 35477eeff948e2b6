/*
 * Gives Koin a Retrofit that NetworkModule builds from the Android application context, rebuilt on
 * every injection.
 */
package android.fuelcloud.com.di

import android.fuelcloud.api.network.NetworkModule
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import retrofit2.Retrofit

val retrofitModule = module {
    factory<Retrofit> {
        NetworkModule.provideRetrofit(
            androidApplication()
        )
    }
}
