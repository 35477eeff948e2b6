/*
 * Type codes that clearTrackEvent uses to choose which tracking map to clear.
 */
package android.fuelcloud.firebase

val TrackEvent_Connect = 0
val TrackEvent_ReConnect = 1
