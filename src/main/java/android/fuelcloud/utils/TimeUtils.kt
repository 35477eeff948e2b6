/*
 * Returns the current wall-clock time in whole seconds since the Unix epoch, dropping the
 * milliseconds.
 */
package android.fuelcloud.utils

fun getCurrentTimeMini() = System.currentTimeMillis() / 1000
