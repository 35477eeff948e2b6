package com.instabug.early_crash.caching

import com.instabug.early_crash.threading.ExecutionMode
import org.json.JSONObject

/**
 * String ids must match the decimal text of the Long passed to save. Operations do nothing or
 * return null or empty when the reports directory cannot be resolved or does not exist. Only save
 * creates it. getMostRecent returns null when no file exists or its read yields nothing.
 */
internal interface IEarlyCrashCacheHandler {

    /**
     * Saves an early crash to the cache
     *
     * @param id the unique identifier of the early crash
     * @param crashJson the json object of the early crash to use to save the cache
     * @param execMode the execution mode of the operation
     */
    fun save(
        id: Long,
        crashJson: JSONObject,
        execMode: ExecutionMode = ExecutionMode.immediate,
    )

    /**
     * Gets the early crash from the cache using the provided id
     *
     * @param id the unique identifier of the early crash
     * @param execMode the execution mode of the operation
     *
     * @return the early crash json object if it exists, null otherwise
     */
    fun get(id: String, execMode: ExecutionMode): JSONObject?

    /**
     * Deletes the early crash from the cache using the provided id
     *
     * @param id the unique identifier of the early crash
     * @param execMode the execution mode of the operation
     */
    fun delete(id: String, execMode: ExecutionMode)

    /**
     * Clears all the early crash files from the cache
     *
     * @param execMode the execution mode of the operation
     */
    fun clearAll(execMode: ExecutionMode)

    /**
     * Gets all the early crash ids from the cache
     *
     * @return the list of all the early crash ids
     */
    fun getIds(execMode: ExecutionMode): List<String>

    /**
     * Gets most recent early crash
     *
     * @param execMode the execution mode of the operation
     * @return Pair of early crash id and its json instance
     */
    fun getMostRecent(execMode: ExecutionMode = ExecutionMode.immediate): Pair<String, JSONObject>?

    /**
     * Trims the early crash cache files to a certain number of crashes
     *
     * @param limit the number of crashes to keep
     * @param execMode the execution mode of the operation
     */
    fun trim(limit: Int, execMode: ExecutionMode)
}
