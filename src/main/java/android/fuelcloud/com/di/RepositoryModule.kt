/*
 * Declares Koin bindings that build four repositories, resolving each constructor argument by type
 * from the loaded modules.
 */
package android.fuelcloud.com.di

import android.fuelcloud.com.data.repository.BulkDeliveryRepository
import android.fuelcloud.com.data.repository.OffloadRepository
import android.fuelcloud.com.utils.StartPumpRepository
import android.fuelcloud.com.utils.TankLoginRepository
import org.koin.dsl.module

val repositoryModule = module {
    // Each factory builds a new instance on every injection, and each get() needs a matching
    // definition in some loaded module.
    factory { BulkDeliveryRepository(get()) }
    factory { OffloadRepository(get()) }
    factory { StartPumpRepository(get(), get()) }
    factory { TankLoginRepository(get(), get(), get()) }
}
