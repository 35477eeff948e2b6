/*
 * Opens the captured link string in whichever activity handles a view intent for that URI.
 */
package android.fuelcloud.com.menu.menuview

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class MenuScreenTextLinkOpen(
    private val linkOpen: String,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkOpen))
        try {
            context.startActivity(intent)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }
}
