// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served): one SDK log entry.
package com.obvovan.sdk.lmprinter

class Log(
    val timeStamp: String,
    val level: Level,
    val errorDescription: String,
    val errorCode: Int,
    val whereCause: String,
    val identificationCode: String
) {
    enum class Level(private val id: Int) {
        Info(0), Warning(1), Error(2);

        fun getID(): Int = id

        companion object {
            @JvmStatic
            fun valueOf(id: Int): Level = entries.firstOrNull { it.id == id } ?: Error
        }
    }

    companion object {
        /** The first of the most severe entries; null when there are none. */
        fun pickMainLog(logs: List<Log>): Log? = logs.maxByOrNull { it.level.getID() }?.let { top ->
            logs.first { it.level == top.level }
        }

        fun pickMainLogString(logs: List<Log>): String = pickMainLog(logs)?.errorDescription ?: ""
    }
}
