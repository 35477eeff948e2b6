/*
 * Sends app log messages to logcat when IS_DEBUG is true, and otherwise to Bugfender and a text
 * file in the app's data folder. Each logging call reads its caller's file, method and line from a
 * new stack trace into shared fields. It then formats the message as "[method:line]message". Long
 * messages are cut into fixed-size pieces for logcat and Instabug. File appends run one at a time
 * on a single background thread. clearLog empties the log folder once the file reaches 6 MB, and
 * getFileLogApp splits a large log into numbered chunk files for export.
 */
package android.fuelcloud.utils

import android.os.Environment
import android.util.Log
import com.bugfender.sdk.Bugfender
import com.instabug.library.internal.storage.AttachmentManager
import com.instabug.library.logging.InstabugLog
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

object DebugLog {
    /**
     * Caller details set by getMethodNames and read back by createLog, and for className as the
     * logcat tag. Every call shares them, so most level methods set and read them inside one
     * synchronized block.
     */
    @JvmField
    var lineNumber: Int = 0
    @JvmField
    var className: String = ""
    @JvmField
    var methodName: String = ""

    /**
     * Cached log file, null until getFileWriteLog first needs it. clearLog resets it to null after
     * emptying the folder, so the next write resolves the path again.
     */
    @JvmField
    var fileLog: File? = null

    /**
     * A single thread runs the file appends queued by writeLogToFile one after another, in launch
     * order, so they never interleave.
     */
    private val logFileDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Returns the cached file, or resolves and caches it through getFileLog on first use; if that
     * yields null, the next call tries again.
     */
    fun getFileWriteLog(): File? {
        val file = fileLog
        if (file != null) return file
        fileLog = getFileLog()
        return fileLog
    }

    fun getMethodNames(sElements: Array<StackTraceElement>) {
        try {
            className = sElements[1].fileName
            methodName = sElements[1].methodName
            lineNumber = sElements[1].lineNumber
        } catch (e: Exception) {
            Log.d("Debug", "Exception:$" + e.message)
            className = "Exception"
            methodName = "Exception"
            lineNumber = 0
        }
    }

    fun createLog(logMsg: String?): String {
        if (logMsg.isNullOrEmpty()) return ""
        val buffer = StringBuffer()
        buffer.append("[").append(methodName).append(":").append(lineNumber).append("]")
        buffer.append(logMsg)

        return buffer.toString()
    }

    fun e(message: String) {
        // Capture and formatting share one lock, so another thread can't overwrite the caller
        // fields between the two steps.
        val recordLogMsg = synchronized(this) {
            getMethodNames(Throwable().stackTrace)
            createLog(message)
        }
        if (IS_DEBUG) {
            var lengthLog = recordLogMsg.length
            var start = 0
            var end: Int
            // Splits the message into logcat entries of at most 4000 characters: a 9000-character
            // message logs [0,4000), [4000,8000) and [8000,9000). An empty message runs no pass
            // and logs nothing.
            while (lengthLog != 0) {
                if (lengthLog >= 4000) {
                    lengthLog -= 4000
                    end = start + 4000
                } else {
                    end = recordLogMsg.length
                    lengthLog = 0
                }
                try {
                    val messageDebug = recordLogMsg.substring(start, end)
                    Log.e(className, messageDebug)
                } catch (e: StringIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                start = end
            }
        } else {
            // In release builds the prefixed line goes to Bugfender and the log file instead; an
            // empty message still writes a line holding only the createdDate prefix.
            writeLogToFile(recordLogMsg)
        }
    }

    /**
     * Same flow as e at info level; a null message becomes an empty string in createLog.
     */
    fun i(message: String?) {
        val recordLogMsg = synchronized(this) {
            getMethodNames(Throwable().stackTrace)
            createLog(message)
        }
        if (IS_DEBUG) {
            var lengthLog = recordLogMsg.length
            var start = 0
            var end: Int
            while (lengthLog != 0) {
                if (lengthLog >= 4000) {
                    lengthLog -= 4000
                    end = start + 4000
                } else {
                    end = recordLogMsg.length
                    lengthLog = 0
                }
                try {
                    val messageDebug = recordLogMsg.substring(start, end)
                    Log.i(className, messageDebug)
                } catch (e: StringIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                start = end
            }
        }else{
            writeLogToFile(recordLogMsg)
        }
    }

    /**
     * Debug-level twin of i, with the same null handling and chunking.
     */
    fun d(message: String?) {
        val recordLogMsg = synchronized(this) {
            getMethodNames(Throwable().stackTrace)
            createLog(message)
        }
        if (IS_DEBUG) {
            var lengthLog = recordLogMsg.length
            var start = 0
            var end: Int
            while (lengthLog != 0) {
                if (lengthLog >= 4000) {
                    lengthLog -= 4000
                    end = start + 4000
                } else {
                    end = recordLogMsg.length
                    lengthLog = 0
                }
                try {
                    val messageDebug = recordLogMsg.substring(start, end)
                    Log.d(className, messageDebug)
                } catch (e: StringIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                start = end
            }
        }else{
            writeLogToFile(recordLogMsg)
        }
    }

    /**
     * Release builds write the raw message, without the [method:line] prefix that the other level
     * methods add.
     */
    fun w(message: String) {
        if (IS_DEBUG) {
            getMethodNames(Throwable().stackTrace)
            val recordLogMsg = createLog(message)
            var lengthLog = recordLogMsg.length
            var start = 0
            var end: Int
            while (lengthLog != 0) {
                if (lengthLog >= 4000) {
                    lengthLog -= 4000
                    end = start + 4000
                } else {
                    end = recordLogMsg.length
                    lengthLog = 0
                }
                try {
                    val messageDebug = recordLogMsg.substring(start, end)
                    Log.w(className, messageDebug)
                } catch (e: StringIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                start = end
            }
        }else{
            writeLogToFile(message)
        }
    }

    /**
     * Same flow as e, but logs through Log.wtf.
     */
    fun wtf(message: String) {
        val recordLogMsg = synchronized(this) {
            getMethodNames(Throwable().stackTrace)
            createLog(message)
        }
        if (IS_DEBUG) {
            var lengthLog = recordLogMsg.length
            var start = 0
            var end: Int
            while (lengthLog != 0) {
                if (lengthLog >= 4000) {
                    lengthLog -= 4000
                    end = start + 4000
                } else {
                    end = recordLogMsg.length
                    lengthLog = 0
                }
                try {
                    val messageDebug = recordLogMsg.substring(start, end)
                    Log.wtf(className, messageDebug)
                } catch (e: StringIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                start = end
            }
        }else{
            writeLogToFile(recordLogMsg)
        }
    }

    /**
     * Logs at error level only when IS_DEBUG is true; in release builds the message is dropped.
     */
    fun none(message: String) {
        if (IS_DEBUG) {
            getMethodNames(Throwable().stackTrace)
            val recordLogMsg = createLog(message)
            var lengthLog = recordLogMsg.length
            var start = 0
            var end: Int
            while (lengthLog != 0) {
                if (lengthLog >= 4000) {
                    lengthLog -= 4000
                    end = start + 4000
                } else {
                    end = recordLogMsg.length
                    lengthLog = 0
                }
                try {
                    val messageDebug = recordLogMsg.substring(start, end)
                    Log.e(className, messageDebug)
                } catch (e: StringIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                start = end
            }
        }
    }

    /**
     * @return can get filepath
     */
    fun getLogFilePath(): String {
        // Creates the log folder if it is absent. A failure is printed, and the path is still
        // returned.
        val path = getFolderPathLog()
        try {
            val folder = File(path)
            if (!folder.exists()) {
                folder.mkdir()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The file name is fixed, so every caller resolves the same single log file inside the
        // folder.
        return path + File.separator + "logApp.text"
    }

    fun writeLogToFile(s: String?) {
        // A null message is ignored entirely, both for Bugfender and for the file.
        if (s != null) {
            Bugfender.d("APPLog", s)
            // Bugfender gets the line at once, while the file append runs in order on a single
            // background thread.
            CoroutineScope(logFileDispatcher).launch {
                try {
                    // Each entry starts with createdDate and ends with a newline. appendText
                    // creates the file if it is missing, and errors such as a missing folder are
                    // printed rather than thrown.
                    getFileWriteLog()?.appendText("$createdDate : $s \n")
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds a File from getLogFilePath, which also makes the folder; the File object exists even
     * if the file on disk does not yet.
     */
    fun getFileLog(): File? {
        var logFile: File? = null
        try {
            logFile = File(getLogFilePath())
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return logFile
    }

    fun clearLog() {
        // Only release builds check the size, and the check and deletion run on the IO dispatcher.
        if (!IS_DEBUG) {
            CoroutineScope(Dispatchers.IO).launch {
                // Converts bytes to whole megabytes by integer division, so 7,340,032 bytes gives
                // 7. A missing file has length 0 and gives 0.
                val sizeFile = getFileLog()?.length()?.div(1024)?.div(1024)?.toString()?.toInt()
                    ?: return@launch
                // At 6 MB or more, every entry in the log folder is deleted, not just the log
                // file.
                if (sizeFile >= 6) {
                    writeInstabugLog("Delete App Log :$sizeFile")
                    getFolderPathLog().run {
                        try {
                            val dir = File(this)
                            if (dir.isDirectory) {
                                val children = dir.listFiles()
                                for (child in children) {
                                    AttachmentManager.deleteRecursive(child)
                                }
                            }
                            // Drops the cached file so later writes resolve it again and recreate
                            // it.
                            fileLog = null
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the message to Instabug in pieces of at most 450 characters, so 1000 characters go as
     * 450, 450 and 100. The marker and [method:line] prefix sit at the front of the formatted
     * string, so only the first piece carries them. The unprefixed message then goes to
     * writeLogToFile whatever IS_DEBUG is, and a null message does nothing.
     */
    fun writeInstabugLog(message: String?) {
        message?.run {
            val recordLogMsg = synchronized(this@DebugLog) {
                getMethodNames(Throwable().stackTrace)
                createLog("\uD83D\uDC1E $message")
            }
            var lengthLog = recordLogMsg.length
            var start = 0
            var end: Int
            while (lengthLog != 0) {
                if (lengthLog >= 450) {
                    lengthLog -= 450
                    end = start + 450
                } else {
                    end = recordLogMsg.length
                    lengthLog = 0
                }
                try {
                    val messageDebug = recordLogMsg.substring(start, end)
                    InstabugLog.i(messageDebug)
                } catch (e: StringIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                start = end
            }
            writeLogToFile(message)
        }
    }

    /**
     * getLogFilePath and clearLog both build on this path, so the folder that clearLog empties is
     * the one that holds the log file.
     */
    fun getFolderPathLog(): String {
        return Environment.getDataDirectory()
            .toString() + File.separator + "data" + File.separator + APP_PACKAGE_NAME + File.separator + "app_log"
    }

    /**
     * Returns the log ready for export. A missing or empty file gives null. A file within
     * maxLogSize megabytes gives a one-item list. A larger file gives a list of numbered chunk
     * files.
     */
    fun getFileLogApp(maxLogSize: Int = 4): ArrayList<File?>? {
        return getFileLog()?.run {
            if (length() <= 0) return@run null
            val lsExported = arrayListOf<File?>()
            // With the default of 4, this is 4,194,304 bytes.
            val maxSizeInBytes = maxLogSize * 1024 * 1024
            if (length() <= maxSizeInBytes) {
                lsExported.add(this)
            } else {
                // Split the file up into smaller chunks.
                try {
                    val crlf: String = System.lineSeparator()
                    var index = 1
                    var line: String?
                    BufferedReader(FileReader(this)).use { br ->
                        line = br.readLine()
                        val baseFileName: String = name
                        while (line != null) {
                            var sizeInBytes = 0
                            val newFileName: String =
                                baseFileName + "." + String.format("%03d", index)
                            val newFile = File(parent, newFileName)
                            BufferedOutputStream(FileOutputStream(newFile)).use { bos ->
                                while (line != null) {
                                    // Each line is re-encoded with the system line separator in
                                    // the default charset, so chunk sizes count these bytes rather
                                    // than the original file's bytes.
                                    val lineInBytes: ByteArray = "$line$crlf".toByteArray(Charset.defaultCharset())
                                    // Lines are never split; a line that would push the chunk past
                                    // the limit starts the next chunk, and one longer than the limit
                                    // fills a chunk of its own.
                                    if (sizeInBytes > 0 && sizeInBytes + lineInBytes.size > maxSizeInBytes) {
                                        // The line won't fit. Save it for the next round.
                                        break
                                    }
                                    bos.write(lineInBytes)
                                    sizeInBytes += lineInBytes.size
                                    line = br.readLine()
                                }
                            }
                            lsExported.add(newFile)
                            index++
                        }
                    }
                } catch (e: Exception) {
                    // After a failure the list holds only the chunks completed before it.
                    e.printStackTrace()
                }
            }
            // Reports the original file's size in bytes and the number of files returned.
            writeInstabugLog("App Log Size:${this.length()} ||" + lsExported.size)
            return lsExported
        }
    }
}
