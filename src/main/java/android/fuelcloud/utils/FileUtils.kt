package android.fuelcloud.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.fuelcloud.sockets.enums.FirmwareUpdate
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.Locale

/**
 * Where the app keeps its files (OS and firmware packages, CloudBox logs, receipts, printer papers)
 * under its own files folder, and the small file jobs around them.
 */
object FileUtils {
    private const val FOLDER_OS = "os"
    private const val FOLDER_OS_BETA = "os_beta"
    private const val FOLDER_FW = "fw"
    private const val FOLDER_FIRMWARE = "firmware"

    private fun folder(ctx: Context, vararg names: String): String =
        names.fold(ctx.filesDir) { dir, name -> File(dir, name) }.path

    /** Makes the folder if it is not there yet (every caller's "create folder if not exist"); answers whether it exists. */
    fun checkFolderExist(path: String, create: Boolean = true): Boolean {
        val dir = File(path)
        if (!dir.exists() && create) dir.mkdirs()
        return dir.exists()
    }

    /** The OS package folder (the beta packages have their own), or a file in it. */
    fun getOSFilePath(ctx: Context, fileName: String?, isBeta: Boolean): String {
        val dir = folder(ctx, if (isBeta) FOLDER_OS_BETA else FOLDER_OS)
        return if (fileName.isNullOrEmpty()) dir else dir + File.separator + fileName
    }

    /** The CloudBox 2 firmware package folder, or a file in it. */
    fun getFWFilePath(ctx: Context, fileName: String? = null): String {
        val dir = folder(ctx, FOLDER_FW)
        return if (fileName.isNullOrEmpty()) dir else dir + File.separator + fileName
    }

    fun checkMD5(checksum: String, file: File): Boolean {
        if (!file.exists()) return false
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }.equals(checksum, ignoreCase = true)
    }

    fun deletePackageFolder(path: String) {
        File(path).deleteRecursively()
    }

    fun deleteDirectory(dir: File?) {
        dir?.deleteRecursively()
    }

    fun getCBLogFilePath(ctx: Context?, name: String): String {
        val dir = File(ctx?.filesDir, "cb_log").apply { mkdirs() }
        return File(dir, name).path
    }

    /** Where the firmware of a version is downloaded to. */
    fun getFirmwareFilePath(ctx: Context, version: String): String {
        val dir = File(folder(ctx, FOLDER_FIRMWARE)).apply { mkdirs() }
        return File(dir, "firmware_$version.bin").path
    }

    /** The downloaded firmware of a version, when its MD5 matches. */
    fun getFirmwareFile(ctx: Context, md5: String?, version: String): File? {
        val file = File(getFirmwareFilePath(ctx, version))
        return file.takeIf { md5 != null && checkMD5(md5, it) }
    }

    /** The firmware the app ships in assets/firmware for a forced default update, copied out to a file. */
    fun getFirmwareDefault(type: FirmwareUpdate?, ctx: Context): File? {
        val name = when (type) {
            FirmwareUpdate.CB_DEFAULT, FirmwareUpdate.DRIVER_FORCE -> "cb_default.bin"
            FirmwareUpdate.CB_LITE_DEFAULT -> "cb_lite_default.bin"
            FirmwareUpdate.DRIVER_FORCE_CB2 -> "cb2_default.bin"
            else -> return null
        }
        return copyAsset(ctx, "firmware/$name", File(folder(ctx, FOLDER_FIRMWARE), name))
    }

    private fun copyAsset(ctx: Context, asset: String, target: File): File? = try {
        target.parentFile?.mkdirs()
        ctx.assets.open(asset).use { input -> FileOutputStream(target).use { input.copyTo(it) } }
        target
    } catch (e: Exception) {
        null
    }

    /** Folder of the Brother printer's custom paper files. */
    fun getPrintCustomPaperFile(ctx: Context): String = File(ctx.filesDir, "printer").apply { mkdirs() }.path

    /** Copies the paper files the app ships in assets/printer to the printer's folder. */
    fun checkCustomPrinter(ctx: Context) {
        val names = try { ctx.assets.list("printer") } catch (e: Exception) { null } ?: return
        names.forEach { copyAsset(ctx, "printer/$it", File(getPrintCustomPaperFile(ctx), it)) }
    }

    fun getAvailableExternalSize(): Long {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        return stat.availableBlocksLong * stat.blockSizeLong
    }

    fun formatSize(size: Long): String? {
        val mb = size / (1024.0 * 1024.0)
        return if (mb >= 1024) String.format(Locale.US, "%.1f GB", mb / 1024) else String.format(Locale.US, "%.1f MB", mb)
    }

    /** Saves a receipt picture; answers its path. */
    fun saveBitmap(ctx: Context, bitmap: Bitmap): String {
        val file = File(File(ctx.cacheDir, "receipts").apply { mkdirs() }, "receipt_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    fun saveBitmapToImage(ctx: Context, bitmap: Bitmap): String {
        val file = File(File(ctx.cacheDir, "images").apply { mkdirs() }, "report_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.path
    }

    /** Scales a photo down so its longer side is at most 1280 pixels. */
    fun resizeBitmapSendAdmin(bitmap: Bitmap): Bitmap {
        val scale = 1280.0 / maxOf(bitmap.width, bitmap.height)
        if (scale >= 1) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }

    /** A content Uri of a new temporary picture file the camera can write to. */
    fun getTmpFileUri(ctx: Context, authority: String): Uri {
        val file = File.createTempFile("tmp_image", ".jpg", File(ctx.cacheDir, "images").apply { mkdirs() })
        return FileProvider.getUriForFile(ctx, authority, file)
    }

    fun shareFile(ctx: Context, authority: String, path: String) {
        val uri = FileProvider.getUriForFile(ctx, authority, File(path))
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        ctx.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
