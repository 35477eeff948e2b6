package android.fuelcloud.sockets.cloudbox

import android.fuelcloud.interfaces.ResponseUpdateOS
import android.fuelcloud.sockets.models.CountingRequestBody
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.lastFiveCharacterSerialNumber
import android.util.Base64
import com.instabug.library.logging.InstabugLog
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 *
 * @param file File
 * @param isFileFw Boolean
 * @param listener listener update Progressbar
 *
 * Send file to Cloud Box
 * flow simple:
 * 1. Upload the file to the Cloud Box over HTTP
 * 2. Report upload progress to the listener
 * 3. Report the result of the upload to the listener
 */
internal suspend fun CBConnection.sendUpdateOS(
    file: File,
    isFileFw: Boolean,
    listener: ResponseUpdateOS
) {
    DebugLog.e("File Update: ${file.name} || SIZE:${file.length()}")

    // Cached device info is dropped and the TCP socket stopped before the HTTP upload begins.
    mDeviceInfoJson = null
    stopTcpSocket()
    val defaultUser = "admin"
    val mPass =
        "Cloud_${lastFiveCharacterSerialNumber(relayEntity.serial)}"
    val userPass = String.format("%s:%s", defaultUser, mPass)
    // NO_WRAP keeps the Base64 credentials on one line, because a line break inside the
    // Authorization header value would corrupt the header.
    val authString = "Basic " + Base64.encodeToString(userPass.toByteArray(), Base64.NO_WRAP)
    val host = "http://$mHostConnect/upload/mobile/swupdate"
    val builder = okHttpClient
    try {
        // Binding to the network that reaches this box is best effort. If the lookup throws or
        // returns null, the client keeps its default socket factory.
        val network = this.getNetwork(relayEntity.serial, mHostConnect)
        network?.apply {
            socketFactory?.run {
                builder.socketFactory(this)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // A .json file is always tagged fc-cb-json, even when isFileFw is true. The tag is used as the
    // form field name.
    val tagName = if (file.extension == "json") {
        "fc-cb-json"
    } else if (isFileFw) {
        "fc-cb-fw"
    } else {
        "fc-cb-os"
    }

    DebugLog.e("Send File Update: $tagName ||Name: ${file.name} ||Host:$host")
    val formBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart(
            tagName, file.name,
            file.asRequestBody("multipart/form-data".toMediaType())
        )
        .build()

    // Wrapping the form body lets the monitor report progress while bytes are written.
    val countingRequestBody =
        CountingRequestBody(
            formBody,
            CBConnectionOSProgressListener(listener, tagName, file)
        )

    val request = Request.Builder()
        .addHeader("Authorization", authString)
        .addHeader("Content-Type", "application/json")
        .url(host)
        .post(countingRequestBody)
        .build()

    try {
        // enqueue returns at once, so this function finishes before the upload does. The result
        // reaches the listener through CBConnectionOSUploadCallback.
        builder.build()
            .newCall(request)
            .enqueue(CBConnectionOSUploadCallback(file, listener, tagName))
    } catch (e: IOException) {
        InstabugLog.d("IOException send File: ${e.message} ||Name: ${file.name}")
        e.printStackTrace()
        listener.onError(500, e.message ?: "")
    }
}
