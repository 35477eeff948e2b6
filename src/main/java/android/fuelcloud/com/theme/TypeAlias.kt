package android.fuelcloud.com.theme

// Lower-case spelling of FontApp (same family, other JVM facade).
val fontApp = FontApp
