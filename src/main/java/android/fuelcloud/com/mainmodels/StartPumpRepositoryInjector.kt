/*
 * Resolves a StartPumpRepository from Koin's root scope on every invocation, so the repository can
 * be requested lazily through a plain function value.
 */
package android.fuelcloud.com.mainmodels

import org.koin.core.annotation.KoinInternalApi
import android.fuelcloud.com.utils.StartPumpRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class StartPumpRepositoryInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) :
    Function0<StartPumpRepository> {
    override fun invoke(): StartPumpRepository {
        // The stored qualifier and optional parameter supplier are forwarded to the lookup as they
        // are; a null supplier gives no parameters.
        return component.getKoin().scopeRegistry.rootScope.get(
            StartPumpRepository::class,
            qualifier,
            function
        )
    }
}
