/*
 * Caches early-crash reports as JSON files, one per id, inside a reports directory that is
 * resolved lazily. Each public method first asks the factory for the directory if none is held
 * yet, keeps it in reportsDirectory, and runs its body through the given ExecutionMode. Only save
 * creates the directory on disk, then chains file creation and JSON writing. The read, delete,
 * list, most-recent and trim paths act only when the directory already exists, and otherwise yield
 * null, nothing, or an empty list.
 */
package com.instabug.early_crash.caching

import com.instabug.early_crash.threading.ExecutionMode
import com.instabug.library.internal.filestore.CreateNewFile
import com.instabug.library.internal.filestore.DeleteFile
import com.instabug.library.internal.filestore.DeleteOldestFilesOnLimit
import com.instabug.library.internal.filestore.FileSelector
import com.instabug.library.internal.filestore.JSONObjectAggregator
import com.instabug.library.internal.filestore.MostRecentFileSelector
import com.instabug.library.internal.filestore.OperationScopeBuilder
import com.instabug.library.internal.filestore.ReadJSONFromFile
import com.instabug.library.internal.filestore.WriteJSONToFile
import com.instabug.library.util.extenstions.deleteRecursivelyDefensive
import com.instabug.library.util.extenstions.mkdirsDefensive
import com.instabug.library.util.extenstions.takeIfExists
import org.json.JSONObject

/**
 * handles the caching operation of early crashes
 *
 * @param directoryFactory supplies the directory the reports are cached in
 */
internal class EarlyCrashCacheHandler(
    private val directoryFactory: ReportsDirectory.Factory,
) : IEarlyCrashCacheHandler {

    /**
     * Stays null while the factory returns null (no context or no root dir), so every later call
     * asks the factory again.
     */
    private var reportsDirectory: ReportsDirectory? = null

    /**
     * get file selector
     *
     * @param id the unique identifier of the early crash
     * @return a selector for the report file of the given id, if the directory exists
     */
    private fun getFileSelector(id: String): FileSelector<ReportsDirectory> = FileSelector {
        // The selector yields null when the directory does not exist, so the file operations built
        // on it get no file to act on.
        if (reportsDirectory == null) {
            reportsDirectory = directoryFactory()
        }

        reportsDirectory
            ?.takeIfExists()
            ?.reportFile(id)
    }

    override fun save(id: Long, crashJson: JSONObject, execMode: ExecutionMode) = execMode {
        if (reportsDirectory == null) {
            reportsDirectory = directoryFactory()
        }
        reportsDirectory?.let { reportsDirectory ->
            if (!reportsDirectory.exists()) {
                // This is the only place the directory is created; every other method skips its
                // work when the directory is missing.
                reportsDirectory.mkdirsDefensive()
            }

            // The id becomes the file name, so id 42 maps to 42.txt inside the reports directory.
            val file = getFileSelector(id.toString())
            // CreateNewFile runs before WriteJSONToFile, so the JSON is written to the file the
            // first step created, with the whole chain run against the reports directory.
            OperationScopeBuilder(CreateNewFile(file))
                .continueWith(WriteJSONToFile(file, crashJson))
                .buildAndExecute(reportsDirectory)
        }
    }

    override fun get(id: String, execMode: ExecutionMode): JSONObject? = execMode<JSONObject?> {
        if (reportsDirectory == null) {
            reportsDirectory = directoryFactory()
        }
        reportsDirectory
            ?.takeIfExists()
            ?.let {
                // The result is whatever the read produces for the report file, or null when the
                // directory does not exist.
                ReadJSONFromFile(getFileSelector(id), JSONObjectAggregator())(it)
            }
    }

    override fun delete(id: String, execMode: ExecutionMode) = execMode {
        if (reportsDirectory == null) {
            reportsDirectory = directoryFactory()
        }
        reportsDirectory
            ?.takeIfExists()
            ?.let { DeleteFile(getFileSelector(id))(it) }
    }

    override fun clearAll(execMode: ExecutionMode) = execMode {
        if (reportsDirectory == null) {
            reportsDirectory = directoryFactory()
        }
        // Removes the whole directory rather than only its files; the next save makes it again
        // through mkdirsDefensive.
        reportsDirectory?.takeIfExists()?.deleteRecursivelyDefensive()
    }

    /**
     * Ids are file names without their extension, so "42.txt" gives "42". A missing directory or a
     * null listFiles result becomes an empty list through orEmpty.
     */
    override fun getIds(execMode: ExecutionMode): List<String> = execMode<List<String>?> {
        if (reportsDirectory == null) {
            reportsDirectory = directoryFactory()
        }
        reportsDirectory?.run {
            takeIfExists()?.let { rootDir ->
                rootDir.listFiles()?.map { file ->
                    file.nameWithoutExtension
                }
            }
        }
    }.orEmpty()

    override fun getMostRecent(
        execMode: ExecutionMode,
    ): Pair<String, JSONObject>? = execMode<Pair<String, JSONObject>?> {
        if (reportsDirectory == null) {
            reportsDirectory = directoryFactory()
        }
        reportsDirectory?.run {
            takeIfExists()?.let { rootDir ->
                val fileSelector: FileSelector<ReportsDirectory> = MostRecentFileSelector()
                // The chosen file is wrapped in a fixed selector so the read uses exactly that
                // file. The result pairs its id with its JSON, or is null when no file is selected
                // or the read returns null.
                fileSelector(rootDir)?.let { file ->
                    ReadJSONFromFile(
                        fileSelector = FileSelector { file },
                        aggregator = JSONObjectAggregator(),
                    )(rootDir)?.let { obj ->
                        file.nameWithoutExtension to obj
                    }
                }
            }
        }
    }

    override fun trim(limit: Int, execMode: ExecutionMode) = execMode {
        if (reportsDirectory == null) {
            reportsDirectory = directoryFactory()
        }
        reportsDirectory
            ?.takeIfExists()
            ?.let { DeleteOldestFilesOnLimit<ReportsDirectory>(limit)(it) }
    }
}
