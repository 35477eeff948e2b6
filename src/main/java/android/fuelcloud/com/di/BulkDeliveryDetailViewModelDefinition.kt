/*
 * Builds a BulkDeliveryDetailViewModel for Koin on every invoke call, handing it the
 * BulkDeliveryRepository resolved from the given scope; the parameters are ignored.
 */
package android.fuelcloud.com.di

import android.fuelcloud.com.data.repository.BulkDeliveryRepository
import android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.viewmodel.BulkDeliveryDetailViewModel
import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BulkDeliveryDetailViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Koin's get throws if the scope cannot resolve a BulkDeliveryRepository, so that
        // definition must be registered.
        val repository: BulkDeliveryRepository = scope.get()
        return BulkDeliveryDetailViewModel(repository)
    }
}
