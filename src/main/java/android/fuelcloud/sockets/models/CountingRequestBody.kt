/*
 * Wraps another OkHttp request body to report upload progress. writeTo sends the delegate's bytes
 * through a counting sink, which passes the running byte total and the content length to the
 * listener after each write.
 */
package android.fuelcloud.sockets.models

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

open class CountingRequestBody(
    private val delegate: RequestBody,
    var listener: Listener,
) : RequestBody() {

    private var countingSink: CountingSink? = null

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    override fun contentLength(): Long {
        return try {
            delegate.contentLength()
        } catch (e: IOException) {
            // A length that cannot be read becomes -1, which OkHttp treats as unknown and which
            // also reaches the listener as the total.
            e.printStackTrace()
            -1
        }
    }

    override fun writeTo(sink: BufferedSink) {
        // A new sink on each call restarts the count at zero whenever the body is written again.
        countingSink = CountingSink(sink)
        val bufferedSink: BufferedSink? = countingSink?.let { it1 -> it1.buffer() }
        bufferedSink?.let { delegate.writeTo(it) }
        // Flushing pushes bytes still held in the buffer through the counting sink, so the last
        // progress call covers the whole body.
        bufferedSink?.flush()
    }

    inner class CountingSink(delegate: Sink) :
        ForwardingSink(delegate) {
        private var bytesWritten: Long = 0
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            listener.onRequestProgress(bytesWritten, contentLength())
        }
    }

    interface Listener {
        fun onRequestProgress(bytesWritten: Long, contentLength: Long)
    }
}
