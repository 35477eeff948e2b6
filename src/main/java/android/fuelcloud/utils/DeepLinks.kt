package android.fuelcloud.utils

/** Host of the links that offer a beta OS package; the link's "link" parameter is its download address. */
const val LINK_DOWNLOAD_OS_BETA = "download-os-beta"

fun isLinkDownLoadOSBeta(host: String): Boolean = host == LINK_DOWNLOAD_OS_BETA
