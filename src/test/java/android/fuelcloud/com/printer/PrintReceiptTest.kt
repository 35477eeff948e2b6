package android.fuelcloud.com.printer

import android.content.Intent
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.features.base.viewmodel.BasePrintViewModel
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.gson.JsonObject
import host.AppRun
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A fill's receipt printed and shared, run from the start against the REST stand-in and the printers the phone
 * finds (the Epson and RJ SDK stand-ins, which keep what they print under target/printed/): the driver opens
 * the fill in the transaction history, taps Print and picks a printer, or taps Share.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PrintReceiptTest : AppRun("target/print") {
    private val printed = File("target/printed")

    /** Dana's 7.25 gal fill held by the server, its receipt opened from the history. */
    private fun openReceipt() {
        val now = System.currentTimeMillis() / 1000
        start(devices = false, before = {
            logIn("BAY", "4155550100", "1234")
            server.transactions.add(JsonObject().apply {
                addProperty("id", "p1"); addProperty("driver_id", "201"); addProperty("tank_id", "T1"); addProperty("relay_id", "R1")
                addProperty("volume", 7.25); addProperty("vehicle_id", "V1"); addProperty("type", "1")
                addProperty("created", now - 600); addProperty("start_time", now - 600); addProperty("end_time", now - 540)
            })
        }) { route() == ScreenSections.Dashboard.route }
        openHistory()
        tap("7.25 gal")
        waitFor("the receipt") { has(app.getString(R.string.trans_receipt)) && has("7.25 gallons") }
    }

    /** Print, then the printer named [printer]; answers the page it printed (a picture named [prefix]-*). */
    private fun print(printer: String, prefix: String): File {
        val before = printed.listFiles().orEmpty().toSet()
        tap(app.getString(R.string.print))
        waitFor("the printers") { has(printer) }
        shot("printers")
        tap(printer)
        var page: File? = null
        waitFor("the printed page") { page = (printed.listFiles().orEmpty().toSet() - before).firstOrNull { it.name.startsWith(prefix) && image(it) != null }; page != null }
        waitFor("the print's end") { (app.appState!!.currentViewModel as BasePrintViewModel).errorCode.value == 0 }
        return page!!
    }

    private fun image(file: File) = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    private fun assertReceipt(page: File) {
        val image = image(page)
        assertTrue("${page.name} ${image?.width}x${image?.height}", image != null && image.width >= 500 && image.height >= 500)
    }

    @Test
    fun epson() {
        openReceipt()
        assertReceipt(print("Epson-Printer", "epson-"))
    }

    @Test
    fun rjPrinter() {
        openReceipt()
        assertReceipt(print("RJ-Printer", "rj-"))
    }

    @Test
    fun defaultPrint() {
        openReceipt()
        assertReceipt(print(app.getString(R.string.Default), "default-"))
    }

    @Test
    fun share() {
        openReceipt()
        tap(app.getString(R.string.share))
        var chooser: Intent? = null
        waitFor("the share") { chooser = shadowOf(app).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val page = File(app.cacheDir, "receipts/" + uri.lastPathSegment)
        assertReceipt(page)
        page.copyTo(File("target/print/shared.png"), overwrite = true)
    }
}
