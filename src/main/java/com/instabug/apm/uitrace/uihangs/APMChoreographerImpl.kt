/*
 * Fans out one Choreographer frame callback to a set of registered frame callbacks. addCallback
 * and removeCallback post their work through mainThreadHandler, so the set and the Choreographer
 * field change only on that handler's thread. The first add takes that thread's Choreographer and
 * posts this object. Each frame passes the frame time to every callback and posts this object
 * again. Removing the last callback unregisters it, so a later add starts the loop again.
 */
package com.instabug.apm.uitrace.uihangs

import android.os.Handler
import android.view.Choreographer
import com.instabug.apm.logger.internal.Logger
import com.instabug.library.core.InstabugCore
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.Executor

class APMChoreographerImpl(
    private val mainThreadHandler: Handler,
    private val executor: Executor,
    private val logger: Logger
) : APMChoreographer, Choreographer.FrameCallback {

    private var mainThreadChoreographer: Choreographer? = null
    /**
     * Keys are weak, so a callback that nothing else references drops out of the set without
     * removeCallback.
     */
    private val callbacks =
        Collections.newSetFromMap(WeakHashMap<Choreographer.FrameCallback, Boolean>())

    override fun addCallback(callback: Choreographer.FrameCallback) {
        mainThreadHandler.post {
            callbacks.add(callback)
            startChoreographerIfRequired()
        }
    }

    private fun startChoreographerIfRequired() {
        if (mainThreadChoreographer == null) {
            // getInstance returns the Choreographer of the calling thread, so this must run inside
            // the handler post.
            mainThreadChoreographer = Choreographer.getInstance()
            mainThreadChoreographer?.postFrameCallback(this)
        }
    }

    override fun doFrame(frameTimeNanos: Long) {
        try {
            dispatchToFrameCallbacks(frameTimeNanos)
        } catch (e: Throwable) {
            // A dispatch failure is only logged, and the finally block still posts the next frame
            // callback.
            logger.e(e.message)
        } finally {
            // Re-register to keep receiving every frame while started
            mainThreadChoreographer?.postFrameCallback(this)
        }
    }

    private fun dispatchToFrameCallbacks(frameTimeNanos: Long) {
        callbacks.forEach { callback ->
            try {
                callback.doFrame(frameTimeNanos)
            } catch (t: Throwable) {
                reportAndLogError(t)
            }
        }
    }

    private fun reportAndLogError(t: Throwable) {
        // Logging and error reporting go to the executor, so the frame callback does not wait on
        // them.
        executor.execute {
            logger.e(t.message)
            InstabugCore.reportError(t, "couldn't call callback.doFrame¬")
        }
    }

    override fun removeCallback(callback: Choreographer.FrameCallback) {
        mainThreadHandler.post {
            callbacks.remove(callback)
            if (callbacks.isEmpty()) {
                mainThreadChoreographer?.removeFrameCallback(this)
                // Setting this to null lets startChoreographerIfRequired register again on the
                // next add.
                mainThreadChoreographer = null
            }
        }
    }

}
