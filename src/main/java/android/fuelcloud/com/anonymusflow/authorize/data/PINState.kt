package android.fuelcloud.com.anonymusflow.authorize.data

/**
 * The step the Authorize screen asks for: NONE is the PIN pad, SHOW_PHONE the phone number,
 * SHOW_SMS the SMS code sent after the PIN.
 */
enum class PINState {
    NONE,
    SHOW_SMS,
    SHOW_PHONE
}
