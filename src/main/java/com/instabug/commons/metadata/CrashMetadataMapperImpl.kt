/*
 * Turns an ANR or a crash record into a CrashMetadata value. Both paths parse a stored JSON string
 * and take its "error" object. They read a description and a code from that object and choose a
 * type label. They copy user attributes from the record's state and set the rate-limited flag from
 * the server token. A missing source string or a missing "error" object leaves errorObject null,
 * and the defaults below apply.
 */
package com.instabug.commons.metadata

import com.instabug.anr.model.Anr
import com.instabug.commons.models.Incident.Type
import com.instabug.commons.utils.hasRateLimitedPrefix
import com.instabug.commons.utils.toUserAttributesMap
import com.instabug.crash.models.Crash
import com.instabug.crash.models.CrashMetadata
import org.json.JSONObject

internal class CrashMetadataMapperImpl : CrashMetadataMapper {

    private fun getError(crashObject: JSONObject) = crashObject.optJSONObject(ERROR)
    private fun getName(crashObject: JSONObject) = crashObject.optString(NAME)
    private fun getMessage(crashObject: JSONObject) = crashObject.optString(MESSAGE)

    private fun getException(crashObject: JSONObject): String = crashObject.optString(EXCEPTION)

    /**
     * FatalCrash gives "Crash" and NonFatalCrash gives "Non-Fatal". Every other type, including
     * ANR and BG_ANR, uses its enum name as it stands.
     */
    private fun getMetaDataType(type:Type): String = when(type){
        Type.FatalCrash -> "Crash"
        Type.NonFatalCrash -> "Non-Fatal"
        else -> type.name
    }

    override fun toMetadata(anr: Anr): CrashMetadata {
        val errorObject = anr.mainThreadData?.let { JSONObject(it) }
                ?.let { getError(it) }
        // optString returns an empty string when "exception" is absent, so a missing or blank
        // value falls back to DEFAULT_ANR_MSG, just as a missing error object does.
        val message: String =
            errorObject?.let { getException(it).takeIf { message ->
                message.isNotBlank()
            }  }
        ?: DEFAULT_ANR_MSG


        // Only an appStatus equal to "foreground" gives ANR. A null state or any other status
        // gives BG_ANR, whose label is then the name "BG_ANR".
        val incidentType = if (anr.state?.appStatus == APP_STATUS_ANR_FOREGROUND) Type.ANR else Type.BG_ANR

        // The error code is always ANR_EXCEPTION. Only the description varies with the main-thread
        // data.
        return CrashMetadata(
                occurrenceId = anr.temporaryServerToken,
                errorCode = ANR_EXCEPTION,
                errorType = getMetaDataType(incidentType),
                errorDescription =message,
                userAttributes = anr.state?.let { it.toUserAttributesMap() },
            rateLimited = hasRateLimitedPrefix(anr.temporaryServerToken)

        )
    }

    companion object {
        internal const val ANR_EXCEPTION = "ANRError"
        internal const val APP_STATUS_ANR_FOREGROUND = "foreground"
        internal const val DEFAULT_ANR_MSG = "Application Not Responding for at least 5000 ms."
        private const val ERROR = "error"
        private const val NAME = "name"
        private const val MESSAGE = "message"
        private const val EXCEPTION = "exception"
    }

    override fun toMetadata(crash: Crash): CrashMetadata {
        val id = crash.temporaryServerToken.toString()
        val errorObject = crash.crashMessage?.let { JSONObject(it) }
            ?.let { getError(it) }
        // The message is null only when there is no error object. The exception name falls back to
        // an empty string in that case, and it is also empty when "name" is absent.
        val message = errorObject?.let { getMessage(it) }
        val exception = errorObject?.let { getName(it) } ?: ""
        return CrashMetadata(
            occurrenceId = id,
            errorCode = exception,
            errorDescription = message,
            errorType = getMetaDataType(crash.type),
            userAttributes = crash.state?.let { it.toUserAttributesMap() },
            rateLimited = hasRateLimitedPrefix(id)

        )
    }

}
