/*
 * Supplies a TankLoginRepository on demand. Each invoke looks it up in the Koin root scope with
 * the stored qualifier and optional parameter factory, so it can be passed anywhere a () ->
 * TankLoginRepository is expected.
 */
package android.fuelcloud.com.applogin.login.model

import org.koin.core.annotation.KoinInternalApi
import android.fuelcloud.com.utils.TankLoginRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class LoginViewModelInjectLambda(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<TankLoginRepository> {
    override operator fun invoke(): TankLoginRepository {
        return component.getKoin().scopeRegistry.rootScope.get(
            TankLoginRepository::class,
            qualifier,
            parameters
        )
    }
}
