package android.fuelcloud.com.di

import android.fuelcloud.com.anonymusflow.addquestions.model.AdditionViewModel
import android.fuelcloud.com.mainmodels.MainViewModel
import android.fuelcloud.com.welcome.viewmodel.WelcomeViewModel

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Nothing here is built when the module loads. Each entry is created only when a screen asks for
 * it, so the order of entries has no effect. Their constructor dependencies can come from any
 * module loaded into the same Koin app.
 */
val viewModelModule = module {
    // The constructor reference lets Koin fill every parameter with get(). If a parameter type has
    // no loaded definition, the failure shows up when the screen first requests this ViewModel,
    // not at startup.
    viewModelOf(::MainViewModel)
    viewModelOf(::AdditionViewModel)
    viewModelOf(::WelcomeViewModel)
    // Delivery-offload
    // viewModelOf only accepts ViewModel subclasses, so each class registered here with a Model
    // suffix is still a ViewModel. It gets the same per-owner lifetime as the others.

    // Bulk Delivery Flow
    // Offload
}
