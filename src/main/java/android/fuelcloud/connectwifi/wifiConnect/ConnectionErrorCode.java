package android.fuelcloud.connectwifi.wifiConnect;

/**
 * Enum class that contains a set of possible error codes.
 * @see  ConnectionSuccessListener  for the callback.
 */
public enum ConnectionErrorCode {
    /**Couldn't get the ConnectivityManager*/
    COULD_NOT_GET_CONNECTIVITY_MANAGER,
    /**The network was not found or refused the connection*/
    COULD_NOT_CONNECT,
    /**No connection within the timeout*/
    TIMEOUT_OCCURRED
}
