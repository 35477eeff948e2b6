package android.fuelcloud.com.utils

/** The app flow analytics events are tagged with. */
enum class FlowName(val value: String) {
    anonymous("Anonymous")
}
