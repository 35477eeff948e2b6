/*
 * Builds a new SummaryViewModel for Koin on every call, ignoring both the scope and any passed
 * parameters.
 */
package android.fuelcloud.com.di

import android.fuelcloud.com.anonymusflow.summary.model.SummaryViewModel
import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SummaryViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = SummaryViewModel()
}
