package android.fuelcloud.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/** Logs go to logcat when set (this build is a debug build); otherwise to Bugfender and the app log file. */
const val IS_DEBUG = true

const val APP_PACKAGE_NAME = "android.fuelcloud.com"
const val BUILD_VERSION_NAME = "1.0"
const val BUILD_VERSION_CODE = 1
/** device.type sent with each request body. */
const val TYPE = "android"
/** portal_id sent with each request body; 2 selects the alias-based preferences file. */
const val PORTAL_ID = 1

/** Sub-domain of the production server; NetworkModule swaps it for CHANGE_BASE. */
val MAIN_SERVER = "fma"
/** Passwords of the PKCS12 client certificates in assets (production, pre-production). */
val KEY_CERT_PRO = "fc-client-prod"
val KEY_CERT_PREPROD = "fc-client-preprod"
/** AES-256 key and IV of AES256Util (32 and 16 bytes). */
val KEY_ENCRYPT_256 = "fc-app-aes256-key-0123456789abcd"
val KEY_IV_256 = "fc-app-aes256-iv"
/** Token the app presents (header app-token) to get an FC API token. */
val APP_TOKEN = "fc-dev-app-token"
/** Value of the auth-download-file header on package downloads. */
val AUTH_DOWNLOAD_FILE = ""
/** AES key and IV of the CloudBox packets (16 bytes); ASECipher reads it as ConstantsKt.getKEY_IV_CB(). */
val KEY_IV_CB = "0123456789abcdef"

/** Prefixes of the pump devices' Wi-Fi SSIDs and Bluetooth names. */
val PREFIX_WIFI = "PumpNet_"
val PREFIX_BLE = "PumpBLE_"

val MODEL_DEVICE: String = Build.MANUFACTURER + " " + Build.MODEL
/** Identifies this app install for the process lifetime. */
val APP_UUID: String = UUID.randomUUID().toString()
/** Firebase Messaging token, set when the service receives one. */
var APP_PUSH_TOKEN = ""

/** The Application context; the Application sets it in onCreate. */
lateinit var contextApplication: Context

val android_APP_ID: String
    @SuppressLint("HardwareIds")
    get() = Settings.Secure.getString(contextApplication.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

/** Time stamp of a log line or event, read anew each time. */
val createdDate: String
    get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
