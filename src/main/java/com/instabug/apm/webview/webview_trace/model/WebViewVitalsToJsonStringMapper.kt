/*
 * Serializes a map of web vitals into a JSON string for the cache. Only the lcp_mus, fid_mus and
 * cls entries are written, and each is written only when present.
 */
package com.instabug.apm.webview.webview_trace.model

import com.instabug.library.map.Mapper
import org.json.JSONObject

internal class WebViewVitalsToJsonStringMapper : Mapper<Map<String, Double>?, String?> {
    /**
     * Keys outside VitalEvents are dropped. A null map or one with no known vitals gives null, not
     * "{}".
     */
    override fun map(from: Map<String, Double>?): String? = from?.filter {
        it.key in VitalEvents
    }?.takeIf { it.isNotEmpty() }?.let { vitals ->
        JSONObject().also { jsonObject ->
            jsonObject.putLong("lcp_mus", vitals)
            // cls keeps its fractional value because layout shift scores are small decimals.
            jsonObject.putDouble("cls", vitals)
            jsonObject.putLong("fid_mus", vitals)
        }.toString()
    }

    private fun JSONObject.putLong(key: String, vitals: Map<String, Double>) {
        vitals[key]?.toLong()?.let { longValue ->
            put(key, longValue)
        }
    }
    private fun JSONObject.putDouble(key: String, vitals: Map<String, Double>) {
        vitals[key]?.let { doubleValue ->
            put(key, doubleValue)
        }
    }

    companion object {
        @JvmStatic
        fun create(): Mapper<Map<String, Double>?, String?> {
            return WebViewVitalsToJsonStringMapper()
        }
    }
}
