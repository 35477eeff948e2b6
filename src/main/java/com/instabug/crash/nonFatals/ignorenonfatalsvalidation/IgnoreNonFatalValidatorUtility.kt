/*
 * Extension checks on an IgnoredNonFatal rule, each testing one criterion against a non-fatal's
 * data: the current app version, a fingerprint JSON, the error message and the exception name.
 * hasValidData only rejects a rule that sets none of its criteria. The version, message and name
 * checks pass when their criterion is unset, while the fingerprint check fails when gs is empty.
 * Errors while reading the JSON are logged and count as no match.
 */
package com.instabug.crash.nonFatals.ignorenonfatalsvalidation

import com.instabug.crash.models.IgnoredNonFatal
import com.instabug.library.Instabug
import com.instabug.library.util.DeviceStateProvider
import com.instabug.library.util.InstabugSDKLogger
import org.json.JSONObject

internal fun IgnoredNonFatal.validateAppVersion(): Boolean {
    val appVersion = DeviceStateProvider.getAppVersion(Instabug.getApplicationContext())
    // A null or empty list places no version limit and yields true; otherwise some entry must
    // equal the running version, e.g. ["1.0","2.0"] with "2.0" gives true and with "3.0" gives
    // false.
    return this.appVersions?.takeIf { it.isNotEmpty() }?.any { it == appVersion } ?: true
}

internal fun IgnoredNonFatal.hasValidData(): Boolean {

    // A rule is invalid only when all four fields are absent, and a list such as [null, " "]
    // counts as absent.
    if (gs.isNullOrBlank() && en.isNullOrBlank() && emRegex.isNullOrBlank()
        && (appVersions.isNullOrEmpty() || appVersions.orEmpty().all { it.isNullOrBlank() })
    ) {
        return false
    }
    return true
}

internal fun IgnoredNonFatal.validateFingerPrint(json: JSONObject?): Boolean {

    // With a null json both values are null, so the length falls to 0 and a non-empty gs compared
    // to a null original gives false.
    val length = json?.optInt("length")
    val original = json?.optString("original")

    // Short grouping strings must match exactly, longer ones are matched by containment
    return if (gs?.isNotEmpty() == true) {
        // A missing length reads as 0 through optInt, e.g. length 39 takes the exact path and 40
        // the containment path.
        if ((length ?: 0) < 40) {
           gs == original
        }
        else {
           original?.contains(gs ?: "") ?: false
        }
    } else false
}
internal fun IgnoredNonFatal.validateMessageWithEmRegex(jsonObject: JSONObject): Boolean {
    try {
        // The nested error.message is preferred, and the top-level e_message is the fallback when
        // it is missing or empty.
        var message = jsonObject.optJSONObject("error")?.optString("message") ?: ""
        if (message.isEmpty()) {
            message = jsonObject.optString("e_message")
        }
        // A null or empty emRegex places no message limit and passes.
        return emRegex?.takeIf { it.isNotEmpty() }?.let {
            NonFatalMessageRegexValidator.matchIgnoreNonFatalRegexWithActualMessage(
                it,
                message
            )
        } ?: true
    } catch (throwable: Throwable) {
        InstabugSDKLogger.e(
            "IBG-CR",
            "something went wrong while extracting message: ${throwable.message}"
        )
        // Any failure makes the rule not match this non-fatal.
        return false
    }
}
internal fun IgnoredNonFatal.validateExceptionName(jsonObject: JSONObject): Boolean {
    try {
        var name = jsonObject.optJSONObject("error")?.optString("name") ?: ""
        if (name.isEmpty()) {
            name = jsonObject.optString("e_name")
        }
        // Exact, case-sensitive equality; a null or empty en passes.
        return en?.takeIf { it.isNotEmpty() }?.let { it == name } ?: true
    } catch (throwable: Throwable) {
        InstabugSDKLogger.e(
            "IBG-CR",
            "something went wrong while extracting exception name: ${throwable.message}"
        )
        return false
    }
}
