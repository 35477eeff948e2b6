package android.fuelcloud.interfaces

/**
 * Handle connection close.
 */
interface IConnection {
    /** Stop connect device */
    fun stopConnectDevice(deviceName: String?, finishTransaction: Boolean = false): Boolean
}
