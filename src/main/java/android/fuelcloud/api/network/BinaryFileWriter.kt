/*
 * Copies an input stream into the wrapped output stream in 6 KB chunks and reports the running
 * total as a percentage after each chunk; close() closes only the output stream.
 */
package android.fuelcloud.api.network

import android.fuelcloud.utils.DebugLog
import java.io.InputStream
import java.io.OutputStream

internal class BinaryFileWriter(
    private val outputStream: OutputStream,
    private val progressCallback: ProgressCallback
) : AutoCloseable {

    /**
     * Returns the total bytes copied, and use closes the input stream. A totalSize of zero makes
     * every reported percentage Infinity.
     */
    fun write(inputStream: InputStream, totalSize: Double) = inputStream.buffered().use {
        val bufferSize = 1024 * 6
        var writeBytes = 0L
        val byteArray = ByteArray(bufferSize)
        while (true) {
            val realSize = it.read(byteArray)
            if (realSize == -1) {
                break
            }
            writeBytes += realSize
            outputStream.write(byteArray, 0, realSize)

            progressCallback.onProgress(
                writeBytes / totalSize * 100
            )
        }
        writeBytes
    }

    override fun close() {
        DebugLog.e("BinaryFileWriter Close")
        outputStream.close()
    }

    companion object
}
