/*
 * Builds a fresh BulkDeliverySummaryViewModel on every invoke call, matching Koin's definition
 * shape; unlike the other bulk delivery definitions it takes no repository or parameters.
 */
package android.fuelcloud.com.di

import android.fuelcloud.com.features.bulkdelivery.bulksummary.viewmodel.BulkDeliverySummaryViewModel
import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BulkDeliverySummaryViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return BulkDeliverySummaryViewModel()
    }
}
