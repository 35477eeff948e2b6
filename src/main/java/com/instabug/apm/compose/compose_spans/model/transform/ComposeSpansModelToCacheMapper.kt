/*
 * Sits in the mapper slot from ComposeSpansModel to the cache model, but every call to map throws
 * NullPointerException.
 */
package com.instabug.apm.compose.compose_spans.model.transform

import com.instabug.apm.compose.compose_spans.model.ComposeSpansCacheModel
import com.instabug.apm.compose.compose_spans.model.ComposeSpansModel
import com.instabug.library.map.Mapper

internal class ComposeSpansModelToCacheMapper : Mapper<ComposeSpansModel, ComposeSpansCacheModel> {
    override fun map(from: ComposeSpansModel): ComposeSpansCacheModel {
        // Mapping from ComposeSpansModel is not supported
        throw NullPointerException()
    }
}
