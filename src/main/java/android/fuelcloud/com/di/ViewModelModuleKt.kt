package android.fuelcloud.com.di

import android.fuelcloud.com.anonymusflow.admin.model.AdminDashboardViewModel
import android.fuelcloud.com.anonymusflow.networkpump.PumpingNetworkViewModel
import android.fuelcloud.com.anonymusflow.pumpinuse.model.PumpInUseViewModel
import android.fuelcloud.com.anonymusflow.pumpslist.model.PumpsViewModel
import android.fuelcloud.com.applogin.account.model.AccountViewModel
import android.fuelcloud.com.applogin.history.model.HistoryViewModel
import android.fuelcloud.com.applogin.historyshiftsummary.model.HistoryShiftSummaryViewModel
import android.fuelcloud.com.applogin.login.model.LoginViewModel
import android.fuelcloud.com.applogin.restrictions.model.RestrictionsViewModel
import android.fuelcloud.com.applogin.setting.model.SettingViewModel
import android.fuelcloud.com.dashboard.model.DashboardViewModel
import android.fuelcloud.com.deliveryloadflow.models.DeliverySiteModel
import android.fuelcloud.com.mainmodels.MainViewModel
import android.fuelcloud.com.manualloadflow.model.LoadCompartmentViewModel
import android.fuelcloud.com.manualloadflow.model.LoadProductCompartmentModel
import android.fuelcloud.com.manualloadflow.model.LoadVolumeCompartmentViewModel
import android.fuelcloud.com.menu.menuview.viewmodel.MenuViewModel
import android.fuelcloud.com.startshift.model.SelectTruckViewModel
import android.fuelcloud.com.welcome.viewmodel.WelcomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each viewModelOf builds its class through the constructor reference and fills every parameter
 * with get(), so each constructor type must be declared in a loaded module, or creation fails when
 * the screen first asks for it. Resolution is lazy, so the order of these lines does not matter.
 */
val viewModelModule: Module = module {
    viewModelOf(::MainViewModel)
    viewModelOf(::PumpsViewModel)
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
    viewModelOf(::SelectTruckViewModel)
    viewModelOf(::LoadCompartmentViewModel)
    // viewModelOf accepts only ViewModel subclasses, so this class is one despite the name.
    viewModelOf(::LoadProductCompartmentModel)
    viewModelOf(::LoadVolumeCompartmentViewModel)
    // The same rule holds here as for LoadProductCompartmentModel.
    viewModelOf(::DeliverySiteModel)
}
