/*
 * Builds an OffloadCompartmentViewModel for Koin on every invoke call, handing it the
 * OffloadRepository resolved from the given scope; the parameters are ignored.
 */
package android.fuelcloud.com.di

import android.fuelcloud.com.data.repository.OffloadRepository
import android.fuelcloud.com.features.offload.compartment.viewmodel.OffloadCompartmentViewModel
import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OffloadCompartmentViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Koin's get throws if the scope cannot resolve an OffloadRepository, so that definition
        // must be registered.
        val repository: OffloadRepository = scope.get()
        return OffloadCompartmentViewModel(repository)
    }
}
