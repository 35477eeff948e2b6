/*
 * Empty marker interface; ProductPumDataPumps is the shown type implementing it.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.data

interface BaseDataPumps
