/*
 * Deletes leftover attachment files from the app's internal storage: the auto screen recording
 * videos directory, the internal "videos" directory, and files in the internal directory whose
 * names start with "bug_" or "view_hierarchy_attachment". The single public entry point runs these
 * four deletions in a fixed sequence.
 */
package com.instabug.bug.utils

import android.content.Context
import com.instabug.library.internal.storage.AttachmentManager
import com.instabug.library.internal.storage.DiskUtils
import com.instabug.library.util.FileUtils
import java.io.File

object CleanUpUtils {

    @JvmStatic
    fun cleanupUnsentBugsFiles(context: Context?) {
        // A null context skips all cleanup without an error.
        context?.let {
            cleanupAutoRecordingDirectory(it)
            cleanupVideosDirectory(it)
            cleanupInitialScreenshots(it)
            cleanupViewHierarchyAttachments(it)
        }
    }

    private fun cleanupAutoRecordingDirectory(context: Context) {
        val autoScreenRecoringVideoDirectory =
            AttachmentManager.getAutoScreenRecordingVideosDirectory(context)
        FileUtils.deleteDirectory(autoScreenRecoringVideoDirectory)
    }

    private fun cleanupVideosDirectory(context: Context) {
        val oldVideosDir = AttachmentManager.getNewInternalDirectory(context, "videos")
        FileUtils.deleteDirectory(oldVideosDir)
    }

    private fun cleanupViewHierarchyAttachments(context: Context) {
        // If the directory is missing or unreadable, listFiles returns null and the ?. chain skips
        // deletion. Results of File::delete are ignored, so a file that cannot be deleted is
        // silently left behind.
        DiskUtils.getInstabugInternalDirectory(context)
            .listFiles { _, name -> name?.startsWith("view_hierarchy_attachment") ?: false }
            ?.asSequence()
            ?.forEach(File::delete)
    }

    private fun cleanupInitialScreenshots(context: Context) {
        // Matches any name with this prefix, e.g. "bug_123.png".
        DiskUtils.getInstabugInternalDirectory(context)
            .listFiles { _, name -> name?.startsWith("bug_") ?: false }
            ?.asSequence()
            ?.forEach(File::delete)
    }
}
