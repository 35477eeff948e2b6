/*
 * Downloads OS and firmware package files one at a time into local folders and checks each one
 * against an MD5 checksum. startDownloadFileOS and startDownloadFileFW fill the shared
 * arrayListDownload with a JSON manifest entry followed by the model's content entries, then hand
 * off to checkDownload or checkDownloadFW. Those scan the list for the first file that is missing
 * or fails its checksum, fetch it through downloadFileAsync, and call themselves again from the
 * completion callback, until every entry verifies and updateSuccess fires. Because the list is a
 * single shared field, starting a new download replaces whatever an earlier run was walking.
 */
package android.fuelcloud.api.network

import android.content.Context
import android.fuelcloud.api.resmodel.ContentModel
import android.fuelcloud.api.resmodel.VersionModel
import android.fuelcloud.databases.InfoFW
import android.fuelcloud.interfaces.IResponseDownloadOS
import android.fuelcloud.utils.AUTH_DOWNLOAD_FILE
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.FileUtils
import android.fuelcloud.utils.NetworkHelper

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object DownLoadFile {

	/**
	 * Ordered work list for the current OS or firmware run: index 0 is the manifest and the rest
	 * are the package contents; scan order follows this order.
	 */
	@JvmField
	var arrayListDownload: ArrayList<ContentModel> = ArrayList<ContentModel>()

	fun downloadFileFirmware(
		mContext          : Context,
		link              : String?,
		mUrlFirmwareSdcard: String,
		progressCallback  : ProgressCallback
	) {
		// A null or empty link reports failure at once, with no file created and no request made.
		if (link.isNullOrEmpty()) {
			progressCallback.onCompleted(false)
			return
		}
		// Empty header map, so this path sends no auth-download-file header, unlike the package
		// checks below.
		val headers = HashMap<String, String>()
		DebugLog.i("downloadFileAsync:$link ||mUrlFirmwareSdcard:$mUrlFirmwareSdcard")

		downloadFileAsync(
			link,
			mUrlFirmwareSdcard,
			headers,
			mContext,
			progressCallback
		)
	}

	/**
	 * Download async from server with callback and headers
	 * @param url
	 * @param localPath
	 * @param headers
	 * @param context
	 * @param callback
	 */
	fun downloadFileAsync(
		url     : String?,
		localPath: String,
		headers : Map<String, String>,
		context: Context,
		callback: ProgressCallback
	) {
		val client = httpClient(context, url ?: "", false, HttpLoggingInterceptor.Level.HEADERS)
		var requestBuilder = Request.Builder().url(url!!)

		for ((key, s) in headers) {
			// Newlines are stripped from each value; if addHeader still rejects a key or value,
			// that header is logged and skipped and the request goes ahead without it.
			val value = s.replace("\n".toRegex(), "")
			try {
				DebugLog.e("Key:$key")
				requestBuilder = requestBuilder.addHeader(key, value)
			} catch (e: Exception) {
				DebugLog.d(e.message)
			}
		}

		DebugLog.writeInstabugLog("downloadOS:$url ||Local-Path:$localPath")
		
		// The output stream is opened, and any existing file truncated, before the request is
		// queued; if the path cannot be opened this throws to the caller synchronously rather than
		// through the callback.
		val fos = FileOutputStream(localPath)
		val writer = BinaryFileWriter(fos, callback)
		val request = requestBuilder.build()
		// enqueue runs the call on OkHttp's dispatcher thread, so onCompleted and everything the
		// callers chain from it run off the calling thread.
		client.newCall(request).enqueue(object : Callback {

			// The file created when the stream was opened is left in place; the next scan fails
			// its checksum and deletes it.
			override fun onFailure(call: Call, e: IOException) {
				DebugLog.writeInstabugLog("downloadFile - Failure:${e.message}")
				e.printStackTrace()
				closeQuietly(fos)
				callback.onCompleted(false)
			}

			override fun onResponse(call: Call, response: Response) {
				DebugLog.e("downloadFile - response:${response.code}")
				// Non-2xx responses close both the response and the stream, and report failure
				// without writing any bytes.
				if (!response.isSuccessful) {
					response.close()
					closeQuietly(fos)
					callback.onCompleted(false)
					return
				}

				try {
					var headerLength: String?
					headerLength = response.header("Content-Length", null)
					if (headerLength == null) {
						headerLength = response.header("content-length", null)
						if (headerLength == null) {
							headerLength = "1"
						}
					}
					val totalLength = headerLength!!.toDouble()
					DebugLog.writeInstabugLog("downloadFile - length:$totalLength")
					writer.write(response.body!!.byteStream(), totalLength)
					// Success here means only that the bytes were written without error; checksum
					// verification is left to the callers.
					callback.onCompleted(true)
				} catch (e: FileNotFoundException) {
					e.printStackTrace()
					DebugLog.writeInstabugLog("downloadFile - FileNotFoundException:${e.message}")
					callback.onCompleted(false)
				} catch (e: Exception) {
					e.printStackTrace()
					DebugLog.writeInstabugLog("downloadFile - Exception:${e.message}")
					callback.onCompleted(false)
				} finally {
					// Runs after success and after both catch branches, so the stream is closed
					// once on every path that reaches the try.
					closeQuietly(fos)
				}
			}
		})
	}
	
	fun startDownloadFileFW(
		mContext : Context,
		model    : InfoFW?,
		listener: IResponseDownloadOS
	) {
		// Returns without notifying the listener, so a caller waiting on it gets no callback.
		if (model == null || model.content == null) return
		DebugLog.e("DownLoadFWManager version: ${model.version} ||Size:${model.content.size}")
		arrayListDownload.clear()
		// The manifest is named after the model and placed first, so it is always the first file
		// fetched; a null link or checksum becomes an empty string.
		arrayListDownload.add(ContentModel(
			"${model.name}.json",
			link = model.jsonLink ?: "",
			checksum = model.checkSum ?: ""
		))
		arrayListDownload.addAll(model.content)
		//Create folder if not exist
		FileUtils.checkFolderExist(
			FileUtils.getFWFilePath(mContext), true
		)
		checkDownloadFW(mContext, listener)
	}

	fun checkDownloadFW(
		mContext: Context,
		listener: IResponseDownloadOS
	) {

		try {
			DebugLog.e("DownLoadOSManager checkDownload arrayListDownload:" + arrayListDownload.size)

			//Check position notDownloaded
			var partDowloaedCount = 0
			var fileSelect: ContentModel? = null
			for (element in arrayListDownload) {
				val filePath = FileUtils.getFWFilePath(
					mContext,
					element.fileName
				)
				val file = File(filePath)
				// A file counts as done only if it exists and its MD5 matches the expected
				// checksum.
				if (file.exists() && FileUtils.checkMD5(element.checksum, file)) {
					partDowloaedCount++
				} else {
					DebugLog.e("DownLoadOSManager fileSelect:$file ||hash:${element.checksum}")
					// A present but mismatched file is deleted so that the fresh download starts
					// from nothing; the loop stops at this entry, so later entries are not
					// examined this pass.
					if (file.exists()) {
						try {
							file.delete()
							DebugLog.e("DownLoadOSManager fileSelect.delete():${element.fileName} ||hash:${element.checksum}")

						} catch (e: Exception) {
							e.printStackTrace()
							DebugLog.e("DownLoadOSManager Exception $e")
						}
					}
					fileSelect = element
					break
				}

			}

			// Fraction of entries verified before the first gap; for example 3 valid out of 5
			// gives 0.6. An empty list gives 0/0, which is NaN.
			val progressOS = partDowloaedCount.toFloat() / arrayListDownload.size
			listener.progressUpdate(
				progressOS
			)

			if (fileSelect != null) {
				val filePath = FileUtils.getFWFilePath(
					mContext,
					fileSelect.fileName
				)

				val header = HashMap<String, String>()
				header["auth-download-file"] = AUTH_DOWNLOAD_FILE

				DebugLog.i("downloadFileAsync:${fileSelect.link} ||mUrlFirmwareSdcard:$filePath")

				downloadFileAsync(
					fileSelect.link,
					filePath, header,
					mContext,
					object : ProgressCallback {
						override fun onCompleted(success: Boolean) {
							if (success) {
								// The checksum is verified again after the transfer: a match
								// recurses to pick the next file, a mismatch reports 413, and a
								// failed transfer reports 415.
								if (FileUtils.checkMD5(
										fileSelect.checksum,
										File(filePath)
									)
								) {
									checkDownloadFW(
										mContext,
										listener
									)
								} else {
									listener.updateError(413, "")
								}

							} else {
								listener.updateError(415, "")
							}
						}

						override fun onProgress(progress: Double) {}

					})
			} else {

				//Check if size not enough
				if (partDowloaedCount != arrayListDownload.size
				) {
					DebugLog.e("DownLoadOSManager partDowloaedCount: " + partDowloaedCount + " != arrayListDownload.size: " + arrayListDownload.size)
				} else {
					//Create folder if not exist
					val filePath = FileUtils.getFWFilePath(mContext)
					FileUtils.checkFolderExist(filePath)

					listener.updateSuccess()
				}

			}
		} catch (e: Exception) {
			// Exceptions from the scan or from starting the download, such as failing to open the
			// output file, are reported as 415.
			DebugLog.e("DownLoadOSManager Exception:" + e.localizedMessage)
			e.printStackTrace()
			listener.updateError(415, "")
		}
	}

	fun checkDownload(
		mContext: Context,
		isBeta: Boolean,
		listener: IResponseDownloadOS
	) {

		try {
			DebugLog.e("DownLoadOSManager checkDownload arrayListDownload:" + arrayListDownload.size)

			//Check has NetworkHelper
			val networkHelper = NetworkHelper.getCurrentHelper()
			// A null helper or a Wi-Fi link without internet ends the check with 415 before any
			// file is inspected.
			if (networkHelper?.isWifiHasInternet == true) {
				//Check position notDownloaded
				var partDowloaedCount = 0
				var fileSelect: ContentModel? = null
				for (element in arrayListDownload) {
					val filePath = FileUtils.getOSFilePath(
						mContext,
						element.fileName,
						isBeta
					)
					val file = File(filePath)
					// Same rule as the firmware scan, but files resolve under the OS folder chosen
					// by isBeta.
					if (file.exists() && FileUtils.checkMD5(
							element.checksum,
							file
						)
					) {
						partDowloaedCount++
					} else {
						DebugLog.e("DownLoadOSManager fileSelect:$file ||hash:${element.checksum}")
						if (file.exists()) {
							try {
								file.delete()
								DebugLog.e("DownLoadOSManager fileSelect.delete():${element.fileName} ||hash:${element.checksum}")

							} catch (e: Exception) {
								e.printStackTrace()
								DebugLog.e("DownLoadOSManager Exception $e")
							}
						}
						fileSelect = element
						break
					}

				}

				val progressOS = partDowloaedCount.toFloat() / arrayListDownload.size
				listener.progressUpdate(
					progressOS
				)

				if (fileSelect != null) {
					val filePath = FileUtils.getOSFilePath(
						mContext,
						fileSelect.fileName,
						isBeta
					)

					val header = HashMap<String, String>()
					header["auth-download-file"] = AUTH_DOWNLOAD_FILE
					// OS package requests also send an octet-stream Content-Type alongside the
					// auth header.
					header["Content-Type"] = "application/octet-stream"

					downloadFileAsync(
						fileSelect.link,
						filePath, header,
						mContext,
						object : ProgressCallback {
							override fun onCompleted(success: Boolean) {
								if (success) {
									if (FileUtils.checkMD5(
											fileSelect.checksum,
											File(filePath)
										)
									) {
										// isBeta is passed through so every step of the chain
										// reads and writes the same folder.
										checkDownload(
											mContext,
											isBeta,
											listener
										)
									} else {
										listener.updateError(413, "")
									}

								} else {
									listener.updateError(415, "")
								}
							}

							override fun onProgress(progress: Double) {}

						})
				} else {

					//Check if size not enough
					if (partDowloaedCount != arrayListDownload.size
					) {
						DebugLog.e("DownLoadOSManager partDowloaedCount: " + partDowloaedCount + " != arrayListDownload.size: " + arrayListDownload.size)
					} else {
						//Create folder if not exist
						val filePath = FileUtils.getOSFilePath(
							mContext,
							null,
							isBeta
						)
						FileUtils.checkFolderExist(filePath)

						listener.updateSuccess()
					}

				}
			} else
				listener.updateError(415, "")

		} catch (e: Exception) {
			DebugLog.e("DownLoadOSManager Exception:" + e.localizedMessage)
			e.printStackTrace()
			listener.updateError(415, "")
		}
	}

	fun startDownloadFileOS(
		isBeta: Boolean,
		mContext: Context,
		model: VersionModel?,
		listener: IResponseDownloadOS
	) {
		// A null model or null content returns without notifying the listener.
		val content = model?.content ?: return

		DebugLog.e("DownLoadOSManager version: ${model.version} ||Size:${content.size}")
		arrayListDownload.clear()
		// The OS model supplies its manifest checksum through checksum, where the firmware model
		// uses checkSum.
		arrayListDownload.add(ContentModel(
			"${model.name}.json",
			link = model.jsonLink ?: "",
			checksum = model.checksum ?: ""
		))
		arrayListDownload.addAll(content)
		//Create folder if not exist
		FileUtils.checkFolderExist(
			FileUtils.getOSFilePath(mContext, null, isBeta)
		)
		checkDownload(mContext, isBeta, listener)
	}

	/**
	 * isBeta defaults to false, so calling without it deletes the non-beta OS folder.
	 */
	fun clearPackagesFolder(
		mContext: Context, isBeta: Boolean = false
	) {
		FileUtils.deletePackageFolder(
			FileUtils.getOSFilePath(mContext, null, isBeta)
		)
	}

	fun clearPackagesFolderFW(
		mContext: Context
	) {
		FileUtils.deletePackageFolder(
			FileUtils.getFWFilePath(mContext)
		)
	}

	/**
	 * Checks only model.content, not the manifest, and returns false at the first missing or
	 * mismatched file. A null model or null content gives false; empty content gives true because
	 * both counts are 0.
	 */
	fun isFullPackagesOS(
		mContext: Context, isBeta: Boolean,
		model: VersionModel?
	): Boolean {
		var partDowloaedCount = 0
		val sizeArrayDownload = model?.content?.size

		model?.content?.let {
			DebugLog.e("isFullPackagesOS Content: ${it.size}")
			for (element in it) {
				val filePath = FileUtils.getOSFilePath(
					mContext, element.fileName,
					isBeta
				)
				val file = File(filePath)
				if (file.exists() && FileUtils.checkMD5(
						element.checksum,
						file
					)
				) {
					partDowloaedCount++
				} else {
					DebugLog.e("DownLoadOSManager fileSelect: $file ||Length: ${file.length()}")
					return false
				}
			}
		}

		return (sizeArrayDownload != null) && (partDowloaedCount == sizeArrayDownload)
	}

	/**
	 * Returns an existing JSON file without checking its checksum; any other file is returned only
	 * if its MD5 matches, otherwise null.
	 */
	fun getPackageOSElement(
		mContext: Context, isBeta: Boolean,
		element: ContentModel
	): File? {
		val filePath = FileUtils.getOSFilePath(
			mContext,
			element.fileName, isBeta
		)
		val file = File(filePath)
		if (file.exists() && file.extension == "json")
			return file
		return if (file.exists(
			) && FileUtils.checkMD5(
				element.checksum,
				file
			)
		) {
			file
		} else
			null
	}

	/**
	 * Same rule as the OS lookup, resolved under the firmware folder.
	 */
	fun getPackageFWElement(
		mContext: Context,
		element: ContentModel
	): File? {
		val filePath = FileUtils.getFWFilePath(
			mContext,
			element.fileName
		)
		val file = File(filePath)
		if (file.exists() && file.extension == "json")
			return file
		return if (file.exists(
			) && FileUtils.checkMD5(
				element.checksum,
				file
			)
		) {
			file
		} else
			null
	}

	/**
	 * Deletes everything in the OS folder that is neither a JSON file nor named in content. For
	 * example, with a.bin, b.bin and v.json present and content listing only a.bin, only b.bin is
	 * removed.
	 */
	fun clearOldFile(
		mContext: Context, isBeta: Boolean,
		model: VersionModel?
	) {
		val content = model?.content ?: run {
			DebugLog.w("OS data is null, skipping old file cleanup")
			return
		}

		val folderPath = FileUtils.getOSFilePath(mContext, null, isBeta)
		val folder = File(folderPath)

		if (!folder.isDirectory) {
			return
		}

		DebugLog.i("Starting to clear old files in $folderPath")
		// listFiles returns null when the folder cannot be read, so cleanup stops there.
		val fileList = folder.listFiles() ?: run {
			DebugLog.w("No files found in $folderPath")
			return
		}

		fileList
			.filterNot { it.extension == "json" }
			.filterNot { file -> content.any { it.fileName == file.name } }
			.forEach { file ->
				DebugLog.i("Cleared old file: ${file.name}")
				// deleteRecursively also removes unlisted subdirectories together with their
				// contents.
				file.deleteRecursively()
			}
	}

	/**
	 * Swallows the IOException from close so the caller can still report its result afterward.
	 */
	private fun closeQuietly(fos: FileOutputStream) {
		try {
			fos.close()
		} catch (e: IOException) {
			e.printStackTrace()
		}
	}


}
