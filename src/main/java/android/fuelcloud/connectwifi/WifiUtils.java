/*
 * Each connection attempt is its own WifiUtils, built by withContext, configured by the chained
 * setters and run by start. start posts a timeout on the main looper and requests a Wi-Fi network
 * that matches the SSID. Whichever comes first reports through finish: the network becoming
 * available, the system calling it unavailable, or the timeout. The joined request is held in a
 * static field, so disconnect on any instance can unbind the process and release it.
 */
package android.fuelcloud.connectwifi;

import android.content.Context;
import android.fuelcloud.connectwifi.wifiConnect.ConnectionErrorCode;
import android.fuelcloud.connectwifi.wifiConnect.ConnectionSuccessListener;
import android.fuelcloud.connectwifi.wifiDisconnect.DisconnectionErrorCode;
import android.fuelcloud.connectwifi.wifiDisconnect.DisconnectionSuccessListener;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.util.Log;

/**
 * Joins a Wifi network by SSID and password: withContext(ctx).connectWith(ssid, pass).setTimeout(ms)
 * .onConnectionResult(listener).start(). The network is requested through ConnectivityManager with a
 * WifiNetworkSpecifier; once it is available the process is bound to it and success() is called,
 * otherwise failed() with the reason. disconnect(listener) releases the joined network.
 */
public final class WifiUtils {
    private static final String TAG = "WifiUtils";
    /**
     * Static, so enableLog switches logging for every instance at once.
     */
    private static boolean mEnableLog;

    private final Context mContext;
    private final WeakHandler mHandler = new WeakHandler();
    private String mSsid = "";
    private String mPassword = "";
    /**
     * 30 s when setTimeout is not called.
     */
    private long mTimeoutMillis = 30000;
    /**
     * Cleared by finish, which is how a result is reported at most once.
     */
    private ConnectionSuccessListener mListener;
    private ConnectivityManager.NetworkCallback mCallback;
    /** The request of the network joined last, released by disconnect. */
    private static ConnectivityManager.NetworkCallback sJoined;

    private WifiUtils(Context context) {
        mContext = context;
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public static void enableLog(boolean enabled) {
        mEnableLog = enabled;
    }

    private static void log(String message) {
        if (mEnableLog) Log.d(TAG, message);
    }

    public WifiUtils connectWith(String ssid, String password) {
        mSsid = ssid;
        mPassword = password;
        return this;
    }

    public WifiUtils setTimeout(long timeOutMillis) {
        mTimeoutMillis = timeOutMillis;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Runs on the main looper after mTimeoutMillis unless finish has removed it. With the default,
     * a network that has not appeared within 30000 ms ends as TIMEOUT_OCCURRED.
     */
    private final Runnable mTimeoutCallback = () -> {
        log("Connection timed out: " + mSsid);
        finish(ConnectionErrorCode.TIMEOUT_OCCURRED);
    };

    public void start() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No timeout has been posted yet, so failing here needs no cleanup.
        if (connectivityManager == null) {
            if (mListener != null) mListener.failed(ConnectionErrorCode.COULD_NOT_GET_CONNECTIVITY_MANAGER);
            return;
        }
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(mSsid);
        // A null or empty password leaves the specifier without a passphrase, which means an open
        // network. Otherwise the network must use WPA2.
        if (mPassword != null && !mPassword.isEmpty()) specifier.setWpa2Passphrase(mPassword);
        // Removing the internet capability lets a network without internet access, such as a
        // device's own access point, satisfy the request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier.build())
                .build();
        mCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                log("Connected: " + mSsid);
                // Binding sends all of the process's sockets over this network until disconnect
                // binds null.
                connectivityManager.bindProcessToNetwork(network);
                // The request from an earlier join is released so that only one stays held. The
                // identity check skips this step when the same callback reports the network
                // available again.
                if (sJoined != null && sJoined != this) {
                    try {
                        connectivityManager.unregisterNetworkCallback(sJoined);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sJoined = this;
                finish(null);
            }

            @Override
            public void onUnavailable() {
                log("Network unavailable: " + mSsid);
                finish(ConnectionErrorCode.COULD_NOT_CONNECT);
            }
        };
        log("Connecting to " + mSsid);
        // Posted before the request, so even an early callback finds the timeout to remove.
        mHandler.postDelayed(mTimeoutCallback, mTimeoutMillis);
        connectivityManager.requestNetwork(request, mCallback);
    }

    /** Reports once: success when error is null. The request is released on failure only. */
    private synchronized void finish(ConnectionErrorCode error) {
        // Synchronized because the timeout runs on the main looper while network callbacks may
        // arrive on another thread. The timeout is removed first so it cannot fire after a result.
        mHandler.removeCallbacks(mTimeoutCallback);
        ConnectionSuccessListener listener = mListener;
        // Taking and clearing the listener makes any later call, such as a repeated onAvailable or
        // a late onUnavailable, return at the null check.
        mListener = null;
        if (listener == null) return;
        if (error == null) {
            listener.success();
        } else {
            // Only a failed request is unregistered here. A joined request stays registered
            // through sJoined, because unregistering a callback releases its network request.
            try {
                ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .unregisterNetworkCallback(mCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.failed(error);
        }
    }

    public void disconnect(DisconnectionSuccessListener listener) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            listener.failed(DisconnectionErrorCode.COULD_NOT_GET_CONNECTIVITY_MANAGER);
            return;
        }
        try {
            // Unbinding first returns traffic to the default network before the request is
            // released.
            connectivityManager.bindProcessToNetwork(null);
            if (sJoined != null) connectivityManager.unregisterNetworkCallback(sJoined);
            // Set to null so that a second disconnect only unbinds and still reports success. If
            // unregistering throws, sJoined stays set and the failure is reported instead.
            sJoined = null;
            log("Disconnected");
            listener.success();
        } catch (Exception e) {
            e.printStackTrace();
            listener.failed(DisconnectionErrorCode.COULD_NOT_DISCONNECT);
        }
    }
}
