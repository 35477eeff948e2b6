// Test host stand-ins for Android's print framework, which Robolectric leaves out (no print service, no PDF writer).
// PrintManagerHostShadow is the system's print dialog with its built-in printer (Save as PDF) picked and printed: it
// runs the app's document adapter as the print spooler does (start, layout for a US Letter page without margins,
// write, finish), writing the document to target/printed/default-<n>.png. PdfDocumentHostShadow writes a document
// as the picture of its pages (one under another, PNG), as the host has no PDF writer: each page's canvas draws on
// a white bitmap of the page's size. Installed for every test by robolectric.properties (shadows=).
package host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import java.io.File
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(PrintManager::class)
class PrintManagerHostShadow {
    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        val page = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.NA_LETTER)
            .setResolution(PrintAttributes.Resolution("pdf", "PDF", 300, 300))
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()
        val file = synchronized(PrintManagerHostShadow::class.java) {
            File("target/printed").apply { mkdirs() }.let { dir -> File(dir, "default-${dir.list().orEmpty().count { it.startsWith("default-") } + 1}.png") }
        }
        documentAdapter.onStart()
        documentAdapter.onLayout(null, page, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) {
                val out = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE or ParcelFileDescriptor.MODE_READ_WRITE)
                documentAdapter.onWrite(arrayOf(PageRange.ALL_PAGES), out, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
                    override fun onWriteFinished(pages: Array<PageRange>) = documentAdapter.onFinish()
                    override fun onWriteFailed(error: CharSequence?) = documentAdapter.onFinish()
                })
            }

            override fun onLayoutFailed(error: CharSequence?) = documentAdapter.onFinish()
        }, Bundle())
        return null
    }
}

@Implements(PdfDocument::class)
class PdfDocumentHostShadow {
    @RealObject
    lateinit var document: PdfDocument
    private val pages = mutableListOf<Bitmap>()

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        val bitmap = Bitmap.createBitmap(pageInfo.pageWidth, pageInfo.pageHeight, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        pages += bitmap
        val canvas = Canvas(bitmap).apply { clipRect(pageInfo.contentRect); translate(pageInfo.contentRect.left.toFloat(), pageInfo.contentRect.top.toFloat()) }
        val page = PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(canvas, pageInfo)
        PdfDocument::class.java.getDeclaredField("mCurrentPage").apply { isAccessible = true }.set(document, page)
        return page
    }

    @Implementation
    fun nativeCreateDocument(): Long = 1

    @Implementation
    fun nativeFinishPage(nativeDocument: Long) {}

    @Implementation
    fun nativeWriteTo(nativeDocument: Long, out: OutputStream, chunk: ByteArray) {
        val picture = Bitmap.createBitmap(pages.maxOf { it.width }, pages.sumOf { it.height }, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply { var y = 0f; pages.forEach { drawBitmap(it, 0f, y, null); y += it.height } }
        picture.compress(Bitmap.CompressFormat.PNG, 100, out)
    }

    @Implementation
    fun nativeClose(nativeDocument: Long) {}
}
