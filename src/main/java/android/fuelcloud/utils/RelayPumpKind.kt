package android.fuelcloud.utils

import android.fuelcloud.databases.RelayEntity

/*
 * The kind of pump a relay drives, from its tank as the server sends it: a tank with an LCR register is an
 * LCR meter; otherwise the tank's device_type tells the controller (1 CloudBox, 2 CloudBox Lite, 5 VeriFone,
 * 6 CloudBox 2, as RelayEntity.getDeviceType() reports "1"/"6"); a relay with the all-zero serial is a demo
 * pump; a tank on a network (network fueling) is a network pump.
 */
private const val DEMO_SERIAL = "0000000000000000"
private const val TYPE_CB_LITE = 2
private const val TYPE_VERIFONE = 5
private const val TYPE_CB2 = 6

val RelayEntity.isLCRPump: Boolean
    get() = tankEntity?.register != null

@JvmName("isLCRPumpOf")
fun RelayEntity?.isLCRPump(): Boolean = this?.isLCRPump == true

val RelayEntity.isDemoPump: Boolean
    get() = !isLCRPump && !isVerifonePump && (serial.isNullOrEmpty() || serial == DEMO_SERIAL)

val RelayEntity.isVerifonePump: Boolean
    get() = tankEntity?.deviceType == TYPE_VERIFONE

val RelayEntity.isNetworkPump: Boolean
    get() = tankEntity?.network != null

val RelayEntity.isCB2Pump: Boolean
    get() = !isLCRPump && !isDemoPump && tankEntity?.deviceType == TYPE_CB2

val RelayEntity.isCLPump: Boolean
    get() = !isLCRPump && !isDemoPump && tankEntity?.deviceType == TYPE_CB_LITE

val RelayEntity.isCBPump: Boolean
    get() = !isLCRPump && !isDemoPump && !isVerifonePump && !isCB2Pump && !isCLPump
