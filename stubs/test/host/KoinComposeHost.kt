// Test host set-up for an app started more than once in one JVM: Koin's compose locals (LocalKoinApplication,
// LocalKoinScope) keep the Koin of the first app they served, and each test's FuelCloudApp starts its own Koin
// (onTerminate stops the last one). followCurrentKoin() makes them serve the Koin running now, as a fresh
// process would.
package host

import androidx.compose.runtime.CompositionLocal
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

object KoinComposeHost {
    @OptIn(KoinInternalApi::class)
    fun followCurrentKoin() {
        val holder = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java)
        val field = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
        field.set(LocalKoinApplication, holder.newInstance({ GlobalContext.get() }))
        field.set(LocalKoinScope, holder.newInstance({ GlobalContext.get().scopeRegistry.rootScope }))
    }
}
