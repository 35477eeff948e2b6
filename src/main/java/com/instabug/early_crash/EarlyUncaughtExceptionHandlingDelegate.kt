/*
 * Handles an uncaught exception by building an EarlyCrash from the parser's crash and thread
 * details plus an early State, then mapping it to JSON. When immediate sync is enabled it starts
 * an upload, saves a separate copy to the cache, then waits up to uploadTimeOutSeconds (3 by
 * default) and runs the Runnable the upload future yields. An ExecutionException from the upload
 * is reported as a non-fatal; any other failure, such as a timeout, is only logged. Factory wires
 * the delegate from EarlyCrashesServiceLocator.
 */
package com.instabug.early_crash

import android.content.Context
import com.instabug.commons.IUncaughtExceptionHandlingDelegate
import com.instabug.commons.logging.logError
import com.instabug.commons.threading.CrashDetailsParser
import com.instabug.early_crash.caching.IEarlyCrashCacheHandler
import com.instabug.early_crash.configurations.IEarlyCrashesConfigProvider
import com.instabug.early_crash.di.EarlyCrashesServiceLocator
import com.instabug.early_crash.model.EarlyCrash
import com.instabug.early_crash.network.SingleEarlyCrashUploader
import com.instabug.early_crash.threading.ExecutionMode
import com.instabug.library.diagnostics.IBGDiagnostics
import com.instabug.library.map.Mapper
import com.instabug.library.model.State
import com.instabug.library.util.TimeUtils
import org.json.JSONObject
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

internal class EarlyUncaughtExceptionHandlingDelegate(
    private val cacheHandler: IEarlyCrashCacheHandler,
    private val mapper: Mapper<EarlyCrash, JSONObject>,
    private val configurationProvider: IEarlyCrashesConfigProvider,
    private val uploader: SingleEarlyCrashUploader<Future<Runnable?>>,
    private val uploadTimeOutSeconds: Long = 3
) : IUncaughtExceptionHandlingDelegate {

    /**
     * Blocks until the upload finishes or the timeout passes, so the wait is bounded by
     * uploadTimeOutSeconds.
     */
    override fun invoke(parser: CrashDetailsParser, context: Context) {
        val detailedCrash = EarlyCrash(
            TimeUtils.currentTimeMillis(),
            parser.crashDetails.toString(),
            parser.threadsDetails.toString(),
            State.Builder(context).buildEarlyState()
        )

        // The id comes from the crash model, so the cache key and upload id match.
        val (crashId, crashJson) = detailedCrash.id to mapper.map(detailedCrash)
        // Parsing the string form builds a distinct JSONObject, so the cached copy is independent
        // of the instance handed to the uploader.
        val json = JSONObject(crashJson.toString()) // since we get the actual object !

        // The upload starts before saving, so both proceed while the cache write runs.
        val uploadJob = uploadCrashIfPossible(crashId, crashJson)

        cacheHandler.save(crashId, json)

        // Wait for the upload within the timeout, then run what it hands back
        runCatching {
            // A null job, when immediate sync is off, or a null Runnable skips this; get throws
            // TimeoutException after the limit.
            uploadJob?.get(uploadTimeOutSeconds, TimeUnit.SECONDS)?.run()
        }.exceptionOrNull()?.let { error ->
            when (error) {
                is ExecutionException -> IBGDiagnostics.reportNonFatalAndLog(
                        error,
                        "Failed to sync most recent early crash",
                        "IBG-CR"
                )
                else ->"Failed to sync most recent early crash"
                    .logError(error)
            }
        }
    }

    private fun uploadCrashIfPossible(crashId: Long, crashDto: JSONObject): Future<Runnable?>? {
        // Returns null when immediate sync is disabled; otherwise passes the id as a string,
        // immediate mode and a null last argument.
        return if (!configurationProvider.immediateSyncEnabled) null else
            uploader(
                crashId.toString(),
                crashDto,
                ExecutionMode.immediate,
                null
            )
    }

    class Factory {
        /**
         * Leaves uploadTimeOutSeconds at its default of 3.
         */
        fun buildWithDefaults() =
            EarlyUncaughtExceptionHandlingDelegate(
                EarlyCrashesServiceLocator.cacheHandler,
                EarlyCrashesServiceLocator.earlyCrashToJsonMapper,
                EarlyCrashesServiceLocator.configurationsProvider,
                EarlyCrashesServiceLocator.asynchronousSingleCrashUploader
            )
    }
}
