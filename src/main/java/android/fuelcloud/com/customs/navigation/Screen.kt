package android.fuelcloud.com.customs.navigation

/**
 * The steps the Welcome route shows in turn.
 */
enum class Screen {
    Welcome,
    AccessRequest,
    OnBoarding,
    AllowNotifications
}
