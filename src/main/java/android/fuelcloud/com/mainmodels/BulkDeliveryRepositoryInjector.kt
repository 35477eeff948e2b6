/*
 * Resolves a BulkDeliveryRepository from Koin's root scope each time it is invoked, so Koin can
 * hand it out as a deferred factory instead of resolving at construction.
 */
package android.fuelcloud.com.mainmodels

import org.koin.core.annotation.KoinInternalApi
import android.fuelcloud.com.data.repository.BulkDeliveryRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class BulkDeliveryRepositoryInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) :
    Function0<BulkDeliveryRepository> {
    override fun invoke(): BulkDeliveryRepository {
        // The qualifier and parameter supplier stored at construction are passed to the lookup
        // unchanged on every call, and a null supplier means no injection parameters.
        return component.getKoin().scopeRegistry.rootScope.get(
            BulkDeliveryRepository::class,
            qualifier,
            function
        )
    }
}
