/*
 * Turns cached compose span records into a JSON array of objects, each with "n" for the name and
 * "stgs" for the parsed spans array. Records with null or empty spans text are dropped. When the
 * configuration enables screen loading segmentation, records flagged to show as a screen also get
 * "isl", "st" and "dmus". An empty list gives null. So does any exception, such as spans text that
 * is not a valid JSON array.
 */
package com.instabug.apm.compose.compose_spans.model.transform

import com.instabug.apm.compose.compose_spans.configuration.ComposeSpansConfigurationProvider
import com.instabug.apm.compose.compose_spans.model.ComposeSpansCacheModel
import com.instabug.apm.di.Provider
import com.instabug.library.map.Mapper
import org.json.JSONArray
import org.json.JSONObject

class ComposeSpansListToJsonArrayMapper(
    private val configurationProvider :
    Provider<ComposeSpansConfigurationProvider>
) :
    Mapper<List<ComposeSpansCacheModel>, JSONArray?> {
    private fun fillScreenLoadingSegmentationData(
        model: ComposeSpansCacheModel,
        jsonObject: JSONObject?
    ): JSONObject? {
        // The return value is ignored by toJsonObject, so only the puts on the passed object take
        // effect.
        if (model.shouldShowAsScreen)
            return jsonObject?.apply {
                put("isl", model.shouldShowAsScreen)
                put("st", model.startTimestampMicros)
                put("dmus", model.durationMicros)
            }

        return null
    }

    private fun toJsonObject(model: ComposeSpansCacheModel, generateScreenLoadingEvent: Boolean) =
        if (model.spansJsonString.isNullOrEmpty()) null
        else JSONObject().apply {
            put("n", model.name)
            if (generateScreenLoadingEvent)
                fillScreenLoadingSegmentationData(model, this)

            put("stgs", JSONArray(model.spansJsonString))
        }


    override fun map(from: List<ComposeSpansCacheModel>): JSONArray? {
        return runCatching {
            val generateScreenLoadingEvent =
                configurationProvider.invoke()?.screenLoadingSegmentationBeEnabled ?: false
            when {
                from.isNullOrEmpty() -> null
                else -> JSONArray(from.mapNotNull {
                    toJsonObject(
                        it,
                        generateScreenLoadingEvent
                    )
                })
            }
        }.getOrNull()
    }
}
