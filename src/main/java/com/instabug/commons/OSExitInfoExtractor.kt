/*
 * Reads OS exit records either against a baseline, returning the old and new baselines alongside,
 * or by count.
 */
package com.instabug.commons

import android.content.Context

internal interface OSExitInfoExtractor {
    fun extract(context: Context, baseline: Long): Result

    fun extractByCount(context: Context, count: Int): List<OSExitInfo>

    class Result(
        val oldBaseline: Long,
        val currentBaseline: Long,
        val infoList: List<OSExitInfo>
    )
}
