/*
 * Builds a fresh AuthorizeViewModel on every invoke call, matching Koin's definition shape; the
 * scope and parameters are ignored, so no arguments reach it.
 */
package android.fuelcloud.com.di

import android.fuelcloud.com.anonymusflow.authorize.model.AuthorizeViewModel
import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthorizeViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return AuthorizeViewModel()
    }
}
