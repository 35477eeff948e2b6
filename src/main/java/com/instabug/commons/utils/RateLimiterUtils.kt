/*
 * Checks an id for the rate-limited prefix ignoring case, so "RATELIMITED_7" matches too.
 */
package com.instabug.commons.utils

internal fun hasRateLimitedPrefix(id: String): Boolean = id.startsWith("ratelimited_", true)
