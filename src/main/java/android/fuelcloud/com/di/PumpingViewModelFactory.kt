/*
 * Builds a new PumpingViewModel for Koin on every call, ignoring both the scope and any passed
 * parameters.
 */
package android.fuelcloud.com.di

import android.fuelcloud.com.anonymusflow.pumping.model.PumpingViewModel
import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PumpingViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = PumpingViewModel()
}
