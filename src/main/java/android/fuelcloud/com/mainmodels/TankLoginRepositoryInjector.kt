/*
 * Resolves a TankLoginRepository from Koin's root scope whenever it is invoked, so it can serve as
 * a lazy factory for that dependency.
 */
package android.fuelcloud.com.mainmodels

import org.koin.core.annotation.KoinInternalApi
import android.fuelcloud.com.utils.TankLoginRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class TankLoginRepositoryInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) :
    Function0<TankLoginRepository> {
    override fun invoke(): TankLoginRepository {
        // The qualifier and optional parameter supplier captured at construction are forwarded on
        // every lookup; a null supplier passes no parameters.
        return component.getKoin().scopeRegistry.rootScope.get(
            TankLoginRepository::class,
            qualifier,
            function
        )
    }
}
