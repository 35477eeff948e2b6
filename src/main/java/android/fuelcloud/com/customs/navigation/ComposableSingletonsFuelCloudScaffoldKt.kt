package android.fuelcloud.com.customs.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

/**
 * The key -880777465 is repeated in the traceEventStart call in the body below, so change both
 * together.
 */
internal object `ComposableSingletons$FuelCloudScaffoldKt` {
    internal val lambda_1: Function2<Composer, Int, Any?> =
            composableLambdaInstance(
                    -880777465,
                    false,
                    `ComposableSingletons$FuelCloudScaffoldKt$1`
            )
}

// Empty composable content slot.
object `ComposableSingletons$FuelCloudScaffoldKt$1` : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The mask 0xb keeps bits 0, 1 and 3 of changed. A value of 2 gives 2 and allows skipping
        // while the composer is skipping; 3 gives 3 and forces the body to run.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                        -880777465,
                        changed,
                        -1,
                        "android.fuelcloud.com.customs.navigation.ComposableSingletons\$FuelCloudScaffoldKt.lambda-1.<anonymous> (FuelCloudScaffold.kt:19)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
