/*
 * Adds up UI hang time for one trace by listening to frames between start and stop. start proceeds
 * only when the handler is not registered and auto UI hangs are enabled. It reads both thresholds,
 * resets the calculator, creates a new UiHangModel and registers for frames. On each frame, a
 * duration from the calculator goes into the small-drop total and, when it is large enough, into
 * the large-drop total. stop only unregisters, so the model stays readable until clearUiHangModel.
 */
package com.instabug.apm.uitrace.uihangs

import android.view.Choreographer
import com.instabug.apm.cache.model.UiHangModel
import com.instabug.apm.configuration.APMConfigurationProvider

class UiHangHandlerImpl(
    private val configurationProvider: APMConfigurationProvider,
    private val choreographer: APMChoreographer,
    private val frameDropsCalculator: FrameDropsCalculator
) : UiHangHandler, Choreographer.FrameCallback {

    private var isRegistered = false
    /**
     * Both thresholds stay at MAX_VALUE until start reads the configured values.
     */
    private var uiTracesLargeDropThreshold = Float.MAX_VALUE
    private var uiTracesSmallDropThreshold = Float.MAX_VALUE
    private var _uiHangModel: UiHangModel? = null

    /**
     * The isRegistered check stops a second start from adding the same callback twice.
     */
    private val canStart: Boolean
        get() = !isRegistered && configurationProvider.isAutoUiHangsEnabled

    override fun start() {
        if (canStart) {
            uiTracesLargeDropThreshold = configurationProvider.uiTraceLargeDropThreshold
            uiTracesSmallDropThreshold = configurationProvider.uiTraceSmallDropThreshold
            isRegistered = true
            frameDropsCalculator.reset()
            _uiHangModel = UiHangModel()
            choreographer.addCallback(this)
        }
    }

    override fun stop() {
        if (isRegistered) {
            isRegistered = false
            choreographer.removeCallback(this)
        }
    }

    override val uiHangModel: UiHangModel?
        get() = _uiHangModel

    override fun clearUiHangModel() {
        _uiHangModel = null
    }

    override fun doFrame(frameTimeNanos: Long) {
        val duration = frameDropsCalculator.calculateFrameDuration(
            frameTimeNanos,
            uiTracesSmallDropThreshold
        ) ?: return

        _uiHangModel?.incrementSmallDropsDuration(duration)

        incrementLargeDropDurationIfPossible(duration)
    }

    private fun incrementLargeDropDurationIfPossible(duration: Long): UiHangModel? {
        // The same duration is counted in both totals. With a large threshold of 700, a duration
        // of 800 adds 800 to both totals, while a duration of 500 adds only to the small total.
        return _uiHangModel?.takeIf { duration > uiTracesLargeDropThreshold }
            ?.apply {
                incrementLargeDropsDuration(duration)
            }
    }

}
