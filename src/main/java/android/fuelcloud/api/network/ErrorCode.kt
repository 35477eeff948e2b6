package android.fuelcloud.api.network

/**
 * Server error codes the base view model answers itself: a session token to refresh, an FC API token to
 * fetch again, or a success that carried no data.
 */
enum class ErrorCode(private val code: Int) {
    TOKEN_INVALID(3003),
    TOKEN_REFRESH(3004),
    FC_TOKEN_EXPIRED(3013),
    FC_TOKEN_INVALID(3014),
    RESPONSE_EMPTY(3015);

    fun getErrorCode(): Int = code
}
