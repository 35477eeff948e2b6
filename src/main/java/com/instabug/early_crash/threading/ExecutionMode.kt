/*
 * Chooses how an operation runs. `immediate` runs it inline on the calling thread.
 * `orderedCaching` hands it to a named queue on the shared ordered executor, so callers can switch
 * modes without changing their code.
 */
package com.instabug.early_crash.threading

import com.instabug.library.util.threading.PoolProvider

internal interface ExecutionMode {

    operator fun <Out> invoke(operation: () -> Out): Out
    operator fun invoke(operation: () -> Unit)

    companion object {

        val immediate: ExecutionMode by lazy {
            object : ExecutionMode {

                override fun invoke(operation: () -> Unit) = operation()

                override operator fun <Out> invoke(operation: () -> Out): Out = operation()
            }
        }
        // Built on first use. Every caller shares this one queue id, so early-crash cache
        // operations run in the order they were submitted.
        val orderedCaching: ExecutionMode by lazy {
            OrderingQueueExecutionMode(
                PoolProvider.getInstance().orderedExecutor,
                "early-crashes-cache-op-exec"
            )
        }
    }
}
