package android.fuelcloud.databases

/** Element type of the pump list the firmware-update connect callback receives; no member of it is read. */
class PumpEntity
