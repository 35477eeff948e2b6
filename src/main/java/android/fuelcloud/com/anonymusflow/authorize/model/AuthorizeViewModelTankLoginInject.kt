/*
 * Supplies a TankLoginRepository on demand. As a Function0, each call resolves the repository from
 * Koin's root scope with the stored qualifier and parameters.
 */
package android.fuelcloud.com.anonymusflow.authorize.model

import org.koin.core.annotation.KoinInternalApi
import android.fuelcloud.com.utils.TankLoginRepository

import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The opt-in is required because scopeRegistry is marked as a Koin internal API.
 */
@OptIn(KoinInternalApi::class)
class AuthorizeViewModelTankLoginInject(private val component: KoinComponent, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : Function0<TankLoginRepository> {
    override operator fun invoke(): TankLoginRepository {
        return component.getKoin().scopeRegistry.rootScope.get(TankLoginRepository::class, qualifier, function)
    }
}
