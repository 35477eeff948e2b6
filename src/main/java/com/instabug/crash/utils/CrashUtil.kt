/*
 * Extension shortcuts that forward a Crash to the Crash.Factory helpers of the same name, so
 * callers can invoke them on the instance.
 */
package com.instabug.crash.utils

import android.content.Context
import com.instabug.crash.models.Crash

internal fun Crash.addReproScreenshotsAttachmentIfApplicable(context: Context) =
    Crash.Factory.addReproScreenshotsAttachmentIfApplicable(this, context)
internal fun Crash.updateReproInteractionsIfApplicable() =
    Crash.Factory.updateReproInteractionsIfApplicable(this)
