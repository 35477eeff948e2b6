/*
 * Wires the API layer into Koin: the graph's Retrofit instance creates the APIService proxy, which
 * APIHelperImp wraps to serve as APIHelper.
 */
package android.fuelcloud.com.di

import android.fuelcloud.api.APIHelper
import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.APIService
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Dependencies injection define for API services
 *
 * definitions of API dependencies
 *
 */

val apiModule = module {
    // Factory scope builds a new instance on every lookup, and resolution fails unless a Retrofit
    // definition is registered.
    factory<APIService> { provideApi(retrofit = get<Retrofit>()) }
    factory<APIHelper> { provideApiHelper(service = get<APIService>()) }
}

private fun provideApi(retrofit: Retrofit): APIService = retrofit.create(
    APIService::class.java
)

private fun provideApiHelper(service: APIService): APIHelper = APIHelperImp(
    apiService = service
)
