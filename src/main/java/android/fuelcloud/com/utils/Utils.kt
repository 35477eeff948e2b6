package android.fuelcloud.com.utils

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import com.google.android.gms.maps.model.LatLng
import com.instabug.library.Instabug
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Opens the bug report. */
fun openReportBug() {
    Instabug.show()
}

/** True for null, empty or blank text. */
fun textIsNull(text: String?): Boolean = text.isNullOrBlank()

/** The text itself when it has content, else null. */
fun textNotNull(text: String?): String? = if (textIsNull(text)) null else text

fun isTablet(context: Context): Boolean =
    (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

/** A short beep after a scan: a high tone for a success, a low one for a failure. */
fun playSound(context: Context, success: Boolean) {
    val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    if (audio?.ringerMode != AudioManager.RINGER_MODE_NORMAL) return
    val tone = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)
    val durationMs = 200
    tone.startTone(if (success) ToneGenerator.TONE_PROP_ACK else ToneGenerator.TONE_PROP_NACK, durationMs)
    Handler(Looper.getMainLooper()).postDelayed({ tone.release() }, durationMs * 2L)
}

/** A short vibration after a scan; [isPreview] gives the single pulse shown in the settings. */
fun playVibration(context: Context, isPreview: Boolean = false) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    if (!vibrator.hasVibrator()) return
    val effect = if (isPreview) VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
    else VibrationEffect.createWaveform(longArrayOf(0, 150, 100, 150), -1)
    vibrator.vibrate(effect)
}

fun playSoundVibration(context: Context, success: Boolean) {
    playSound(context, success)
    playVibration(context)
}

fun openAppSettings(context: Context) {
    context.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

fun callPhone(context: Context, phone: String) {
    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun textPhone(context: Context, phone: String) {
    context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun sendMail(address: String, context: Context) {
    context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** "daily limit" -> "Daily Limit". */
fun getCapitalizeWords(text: String): String =
    text.split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase(Locale.getDefault()) } }

/** "Total Volume" -> "Total volume": every word after the first in lower case. */
fun getLowercaseSecondWords(text: String): String =
    text.split(" ").mapIndexed { i, word -> if (i == 0) word else word.lowercase(Locale.getDefault()) }.joinToString(" ")

/** True when the app may change system settings (needed to manage Wi-Fi). */
fun checkWritePermission(context: Context): Boolean = Settings.System.canWrite(context)

/** Asks the user to turn Bluetooth on. */
fun openScanBlueTouch(context: Context) {
    context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun isPackageInstalled(packageName: String, context: Context): Boolean = try {
    context.packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/** The Maps app's store page, to install it. */
fun openGoogleMapApp(context: Context) {
    context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** Driving directions from [from] to [to] in the Maps app. */
fun openGoogleMap(from: LatLng, to: LatLng, context: Context) {
    val uri = Uri.parse(
        "https://www.google.com/maps/dir/?api=1&origin=${from.latitude},${from.longitude}" +
                "&destination=${to.latitude},${to.longitude}&travelmode=driving"
    )
    context.startActivity(
        Intent(Intent.ACTION_VIEW, uri).setPackage("com.google.android.apps.maps").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/**
 * A time in milliseconds as text: the clock time ("hh:mm a") by default, the day ("MM/dd/yyyy")
 * when isTwelveHoursFormat is false, both for a printed receipt (isPrint), with seconds when
 * withSeconds.
 */
fun getTimeFromTimeMilli(
    time: Long,
    isTwelveHoursFormat: Boolean = true,
    isPrint: Boolean = false,
    withSeconds: Boolean = false
): String {
    val clock = if (withSeconds) "hh:mm:ss a" else "hh:mm a"
    val pattern = when {
        isPrint -> "MM/dd/yyyy $clock"
        isTwelveHoursFormat -> clock
        else -> "MM/dd/yyyy"
    }
    return SimpleDateFormat(pattern, Locale.US).format(Date(time))
}

fun Long.getTimeFromTimeMilli(): String = getTimeFromTimeMilli(this)
