/*
 * Declares a Koin module that registers the app's ViewModel classes so Android screens can get
 * them by type through Koin's ViewModel delegates. Each viewModelOf entry passes a constructor
 * reference. Koin builds the instance when a screen asks for it and fills each constructor
 * parameter by looking up that parameter's type among the definitions loaded into the same Koin
 * application. A parameter type declared nowhere fails when that screen requests its ViewModel,
 * not at startup.
 */
package android.fuelcloud.com.di

import android.fuelcloud.com.anonymusflow.activatepump.model.ActivateViewModel
import android.fuelcloud.com.anonymusflow.addquestions.model.AdditionViewModel
import android.fuelcloud.com.anonymusflow.admin.model.AdminDashboardViewModel
import android.fuelcloud.com.anonymusflow.authorize.model.AuthorizeViewModel
import android.fuelcloud.com.anonymusflow.networkpump.PumpingNetworkViewModel
import android.fuelcloud.com.anonymusflow.pumping.model.PumpingViewModel
import android.fuelcloud.com.anonymusflow.pumpinuse.model.PumpInUseViewModel
import android.fuelcloud.com.anonymusflow.pumpslist.model.ProductListViewModel
import android.fuelcloud.com.anonymusflow.pumpslist.model.PumpsViewModel
import android.fuelcloud.com.anonymusflow.selecttarget.model.SelectTargetViewModel
import android.fuelcloud.com.anonymusflow.summary.model.SummaryViewModel
import android.fuelcloud.com.applogin.account.model.AccountViewModel
import android.fuelcloud.com.applogin.history.model.HistoryViewModel
import android.fuelcloud.com.applogin.historyshiftsummary.model.HistoryShiftSummaryViewModel
import android.fuelcloud.com.applogin.login.model.LoginViewModel
import android.fuelcloud.com.applogin.restrictions.model.RestrictionsViewModel
import android.fuelcloud.com.applogin.setting.model.SettingViewModel
import android.fuelcloud.com.applogin.transactionssummary.model.TransactionsSummaryViewModel
import android.fuelcloud.com.dashboard.model.DashboardViewModel
import android.fuelcloud.com.deliveryloadflow.models.DeliveryProductModel
import android.fuelcloud.com.deliveryloadflow.models.DeliveryRegisterModel
import android.fuelcloud.com.deliveryloadflow.models.DeliverySiteModel
import android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.viewmodel.BulkDeliveryDetailViewModel
import android.fuelcloud.com.features.bulkdelivery.bulkdeliveryselecttank.viewmodel.BulkDeliverySelectTankViewModel
import android.fuelcloud.com.features.bulkdelivery.bulksummary.viewmodel.BulkDeliverySummaryViewModel
import android.fuelcloud.com.features.downloados.viewmodel.DownloadOSViewModel
import android.fuelcloud.com.features.offload.compartment.viewmodel.OffloadCompartmentViewModel
import android.fuelcloud.com.features.offload.register.viewmodel.OffloadRegisterViewModel
import android.fuelcloud.com.features.offload.selecttank.viewmodel.OffloadSelectTankViewModel
import android.fuelcloud.com.findsites.model.FindSiteViewModel
import android.fuelcloud.com.mainmodels.MainViewModel
import android.fuelcloud.com.manualloadflow.model.LoadCompartmentViewModel
import android.fuelcloud.com.manualloadflow.model.LoadProductCompartmentModel
import android.fuelcloud.com.manualloadflow.model.LoadSummaryModel
import android.fuelcloud.com.manualloadflow.model.LoadVolumeCompartmentViewModel
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import android.fuelcloud.com.menu.menuview.viewmodel.MenuViewModel
import android.fuelcloud.com.startshift.model.SelectTruckViewModel
import android.fuelcloud.com.welcome.viewmodel.WelcomeViewModel

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/**
 * The module is only a value. It has no effect until it is included in the modules list passed
 * when Koin starts.
 */
val viewModelModule = module {
    // viewModelOf makes a factory-style definition rather than a singleton. Each
    // ViewModelStoreOwner, such as an activity, fragment or navigation entry, gets its own
    // instance, which survives configuration changes and is cleared along with that owner.
    viewModelOf(::MainViewModel)
    viewModelOf(::PumpsViewModel)
    viewModelOf(::AuthorizeViewModel)
    viewModelOf(::SelectTargetViewModel)
    viewModelOf(::ProductListViewModel)
    viewModelOf(::AdditionViewModel)
    viewModelOf(::ActivateViewModel)
    viewModelOf(::PumpingViewModel)
    viewModelOf(::SummaryViewModel)
    viewModelOf(::AdminDashboardViewModel)
    viewModelOf(::PumpInUseViewModel)
    viewModelOf(::LoginViewModel)
    viewModelOf(::PumpingNetworkViewModel)
    viewModelOf(::WelcomeViewModel)
    viewModelOf(::AccountViewModel)
    viewModelOf(::SettingViewModel)
    viewModelOf(::RestrictionsViewModel)
    viewModelOf(::MenuViewModel)
    viewModelOf(::HistoryViewModel)
    viewModelOf(::HistoryShiftSummaryViewModel)
    viewModelOf(::DashboardViewModel)
    // Delivery-offload
    viewModelOf(::SelectTruckViewModel)
    viewModelOf(::LoadCompartmentViewModel)
    // Some classes here end in Model rather than ViewModel, but viewModelOf only accepts ViewModel
    // subclasses, so these follow the same per-owner lifecycle as the rest.
    viewModelOf(::LoadProductCompartmentModel)
    viewModelOf(::LoadVolumeCompartmentViewModel)
    viewModelOf(::DeliverySiteModel)
    viewModelOf(::FindSiteViewModel)
    viewModelOf(::DeliveryRegisterModel)
    viewModelOf(::DeliveryProductModel)
    viewModelOf(::LoadSummaryModel)

    // Bulk Delivery Flow
    viewModelOf(::BulkDeliverySelectTankViewModel)
    // Koin finds definitions by type, so the order of entries and their grouping under headings do
    // not affect how they are resolved.
    viewModelOf(::BulkDeliverySummaryViewModel)
    viewModelOf(::BulkDeliveryDetailViewModel)
    // Offload
    viewModelOf(::OffloadCompartmentViewModel)
    viewModelOf(::OffloadRegisterViewModel)
    viewModelOf(::OffloadSelectTankViewModel)
    // This entry comes from the applogin package even though it sits under the Offload heading;
    // the heading only groups lines for readers.
    viewModelOf(::TransactionsSummaryViewModel)
    viewModelOf(::MenuDemoViewModel)
    // A ViewModel obtained through Koin's delegates needs an entry here or in another loaded
    // module. Without one, requesting it throws a definition-not-found error at runtime.
    viewModelOf(::DownloadOSViewModel)
}
