/*
 * Formats the messages for flow and flow-attribute problems as extension functions on Logger, and
 * passes each finished text to e, w or d. Each function fills its placeholders with plain string
 * replacement. None of them keeps any state, so they can be called in any order.
 */
package com.instabug.apm.appflow.log

import com.instabug.apm.logger.internal.Logger

/**
 * replace swaps every "%R" in the template for the given name. The 150-character limit appears
 * only in the text; no name is shortened here.
 */
internal fun Logger.logFlowNameTruncated(name: String) = w(
    "Flow %R was truncated as it was too long. Please limit trace names to 150 characters. please refer to the docs (https://docs.sdk-vendor.example/docs/android-app-flows)"
        .replace("%R", name)
)

internal fun Logger.logFlowNameIsNullOrEmpty() = e(
    "flow wasn't created. flow name can't be empty or null."
)

internal fun Logger.logAPMSdkDisabled(apiName: String) = e(
    "%R wasn't called. Please make sure to enable APM first by following the instructions at this link: https://docs.sdk-vendor.example/reference#enable-or-disable-apm"
        .replace("%R", apiName)
)

internal fun Logger.logFeatureBEDisabled(apiName: String) = e(
    "%R wasn't called as the feature seems to be disabled for your Instabug company account. Please contact support for more information."
        .replace("%R", apiName)
)

/**
 * The count becomes text with toString, so a count of 3 logs "Flows dropped count: 3".
 */
internal fun Logger.logDroppedFlows(droppedFlowsCount: Int) = d(
    "Flows dropped count: %R"
        .replace("%R", droppedFlowsCount.toString())
)

internal fun Logger.logFlowNotEndedNoMatchingActiveFlow(name: String) = e(
    "Can\u2019t end flow, No flow existing with name %R, please start the flow by calling startFlow first."
        .replace("%R", name)
)

internal fun Logger.logAttributeWasNotAddedNoMatchingActiveFlow(name: String) = e(
    "Can\u2019t set flow attribute, No flow existing with name %R, please start the flow by calling startFlow first."
        .replace("%R", name)
)

internal fun Logger.logForceAbandonedFlow(name: String) = e(
    "A flow with name %R already started, It will be abandoned and a new flow with the same name will be started."
        .replace("%R", name)
)

/**
 * The three placeholders are replaced one after another, and a null key or flow name becomes an
 * empty string, so the quotes stay but are empty. For example, key "plan", flow "checkout" and
 * maxCount 20 give: Flow attribute "plan" wasn't added to "checkout" ... you can add up to 20
 * attributes to the same flow.
 */
internal fun Logger.logAttributesExceededMaxAllowedCount(
    flowName: String?,
    attributeKey: String?,
    maxCount: Int
) = e(
    "Flow attribute \"%R1\" wasn't added to \"%R2\". Max allowed trace attributes reached. Please note that you can add up to %R3 attributes to the same flow"
        .replace("%R1", attributeKey ?: "")
        .replace("%R2", flowName ?: "")
        .replace("%R3", maxCount.toString())
)

/**
 * Same null handling as the other attribute messages. The 30-character limit appears only in the
 * message text.
 */
internal fun Logger.logAttributeKeyExceededMaxLength(
    flowName: String?,
    attributeKey: String?
) = e(
    "Flow attribute \"%R1\" wasn't added to \"%R2\" as it was too long. Please limit attribute key names to 30 characters."
        .replace("%R1", attributeKey ?: "")
        .replace("%R2", flowName ?: "")
)

internal fun Logger.logAttributeValueExceededMaxLength(
    flowName: String?,
    attributeKey: String?
) = e(
    "Flow attribute \"%R1\" wasn't added to \"%R2\" as it was too long. Please limit attribute value names to 60 characters."
        .replace("%R1", attributeKey ?: "")
        .replace("%R2", flowName ?: "")
)

/**
 * There is only a flow-name placeholder because the key is the missing value. A null flow name is
 * shown as "".
 */
internal fun Logger.logAttributeKeyIsNullOrEmpty(
    flowName: String?
) = e(
    "Flow attribute wasn't added to \"%R\". Flow attribute key can't be null or empty string."
        .replace("%R", flowName ?: "")
)

/**
 * Only the empty-string case is described. Null handling of the arguments matches the other
 * attribute messages.
 */
internal fun Logger.logAttributeValueIsEmpty(
    flowName: String?,
    attributeKey: String?
) = e(
    "Flow attribute \"%R1\" wasn't added to \"%R2\". Flow attribute value can't be empty string."
        .replace("%R1", attributeKey ?: "")
        .replace("%R2", flowName ?: "")
)
