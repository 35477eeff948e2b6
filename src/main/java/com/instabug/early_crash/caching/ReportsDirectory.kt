/*
 * Names the early_crashes subdirectory of a parent directory, where each report is stored as
 * "<id>.txt". A nested factory builds it from a context supplier and a root-directory lookup.
 */
package com.instabug.early_crash.caching

import android.content.Context
import com.instabug.library.internal.filestore.Directory
import com.instabug.library.internal.filestore.DirectoryFactory
import com.instabug.library.util.extenstions.toDirectory
import java.io.File

internal class ReportsDirectory(parent: Directory) : Directory(parent, "early_crashes") {
    fun reportFile(id: String) = File(this, "$id.txt")

    class Factory(
        private val ctxGetter: () -> Context?,
        private val rootDirGetter: (Context) -> File?,
    ) : DirectoryFactory<ReportsDirectory> {
        // Returns null when either the context or the root directory is null. It neither checks
        // nor creates anything on disk.
        override fun invoke(): ReportsDirectory? = ctxGetter()
            ?.let(rootDirGetter)
            ?.toDirectory()
            ?.let { ReportsDirectory(it) }
    }
}
