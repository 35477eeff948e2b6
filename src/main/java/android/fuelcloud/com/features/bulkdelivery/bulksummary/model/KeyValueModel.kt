package android.fuelcloud.com.features.bulkdelivery.bulksummary.model

/**
 * One row of the bulk delivery summary: a label and its value.
 */
data class KeyValueModel(val key: String, val value: String)
