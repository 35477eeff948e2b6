package android.fuelcloud.databases

/** Element type of the pump list some connect callbacks receive; no member of it is read. */
class LocationMark
