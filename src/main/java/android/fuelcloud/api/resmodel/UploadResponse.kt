/*
 * Holds an error flag, a message and an image string from a reply.
 */
package android.fuelcloud.api.resmodel

data class UploadResponse(val error: Boolean, val message: String, val image: String)
