/*
 * Runs each operation on one named queue of an ordered executor. The Unit form enqueues and
 * returns at once, while the value form blocks the caller on get() until the queued result is
 * ready.
 */
package com.instabug.early_crash.threading

import com.instabug.library.util.threading.OrderedExecutorService

internal class OrderingQueueExecutionMode(
    private val executor: OrderedExecutorService,
    private val execQId: String
    ) : ExecutionMode {

    override fun invoke(operation: () -> Unit) {
        executor.execute(execQId, operation)
    }

    override operator fun <Out> invoke(operation: () -> Out): Out {
        return executor.submit(execQId, operation).get()
    }
}
