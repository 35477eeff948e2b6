package android.fuelcloud.connectwifi.wifiDisconnect;

/**
 * Enum class that contains a set of possible error codes.
 * @see  DisconnectionSuccessListener  for the callback.
 */
public enum DisconnectionErrorCode {
    /**Couldn't get the WifiManager*/
    COULD_NOT_GET_WIFI_MANAGER,
    /**Couldn't get the ConnectivityManager*/
    COULD_NOT_GET_CONNECTIVITY_MANAGER,
    /**Couldn't disconnect from the connected Wifi*/
    COULD_NOT_DISCONNECT
}
