/*
 * Checks that the Robolectric application registers itself as FuelCloudApp.instance and that, once
 * AndroidHost.start has run, Koin's global context returns a ViewModel for each type declared in
 * viewModelModule.
 */
package android.fuelcloud.com

import android.fuelcloud.com.di.viewModelModule
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import host.AndroidHost
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FuelCloudAppTest {

    /** The application starts Koin with the app's modules, and each view model it registers resolves. */
    @OptIn(KoinInternalApi::class)
    @Test
    fun appStartsKoinAndEveryViewModelResolves() {
        val app = ApplicationProvider.getApplicationContext<FuelCloudApp>()
        assertSame(app, FuelCloudApp.instance)
        AndroidHost.start(app)
        val koin = GlobalContext.get()
        // distinct keeps a type that several mappings point to from being checked more than once.
        val types = viewModelModule.mappings.values.map { it.beanDefinition.primaryType }.distinct()
        assertTrue(types.isNotEmpty())
        types.forEach { type ->
            val model = koin.get<Any>(type, null) { parametersOf(SavedStateHandle()) }
            assertTrue("$type", model is ViewModel)
        }
    }
}
