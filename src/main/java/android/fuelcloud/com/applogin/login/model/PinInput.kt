package android.fuelcloud.com.applogin.login.model

/**
 * The login step shown: phone number, PIN or SMS code, each with its "wrong input" form.
 */
enum class PinInput {
    INPUT_PHONE,
    INPUT_PHONE_ERROR,
    INPUT_PIN,
    INPUT_PIN_ERROR,
    INPUT_SMS,
    INPUT_SMS_ERROR
}
