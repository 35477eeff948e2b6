/*
 * Loading display choices: None, ProgressBar or Background, with ordinals 0 to 2.
 */
package android.fuelcloud.enums

enum class LoadingType {
    None,
    ProgressBar,
    Background
}
