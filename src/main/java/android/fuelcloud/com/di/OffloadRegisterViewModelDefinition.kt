/*
 * Builds an OffloadRegisterViewModel for Koin on every invoke call, resolving both a
 * SavedStateHandle and an OffloadRepository from the scope; the parameters are ignored.
 */
package android.fuelcloud.com.di

import android.fuelcloud.com.data.repository.OffloadRepository
import android.fuelcloud.com.features.offload.register.viewmodel.OffloadRegisterViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OffloadRegisterViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Koin's get throws if either type cannot be resolved, so the scope must be able to supply
        // a SavedStateHandle as well as the repository.
        val savedStateHandle = scope.get<SavedStateHandle>()
        val repository: OffloadRepository = scope.get()
        return OffloadRegisterViewModel(savedStateHandle, repository)
    }
}
