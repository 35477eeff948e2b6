/*
 * Trims a composable trace name and enforces a length limit, reporting problems through the given
 * logger. A name that is empty after trimming is logged as an SDK error and mapped to null. A
 * trimmed name longer than maxAllowedLength is logged as a warning and then cut to that length.
 * The warning fills in the untrimmed input and the limit.
 */
package com.instabug.apm.compose.compose_spans.model.transform

import com.instabug.apm.logger.internal.Logger
import com.instabug.library.map.Mapper

internal class ComposableNameLengthSanitizer(
    private val maxAllowedLength: Int,
    private val logger: Logger
) : Mapper<String, String?> {
    companion object {
        const val EMPTY_COMPONENT_NAME =
            "Composable screen trace wasn't created. Composable screen trace name can't be empty or null."

        const val STARTED_NAME_LEN_LIMIT_REACHED =
            "Composable screen trace name \"\$s\" was truncated as it was too long. Please limit composable names to \$L characters."
    }

    override fun map(from: String): String? {
        var trace: String? = from.trim()

        when {
            trace.isNullOrEmpty() -> {
                logger.logSDKError(EMPTY_COMPONENT_NAME)
                trace = null
            }

            // Example: with a limit of 5, " HomeScreen " trims to "HomeScreen" (10 chars), logs
            // the warning, and returns "HomeS".
            trace.length > maxAllowedLength -> {
                logger.logSDKWarning(
                    STARTED_NAME_LEN_LIMIT_REACHED
                        .replace("\$s", from)
                        .replace("\$L", maxAllowedLength.toString())
                )

                trace = trace.substring(0, maxAllowedLength)
            }
        }

        return trace
    }
}
