/*
 * Turns a per-relay content-type function into an index-based one by looking up items[index].
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.databases.RelayEntity

internal class MenuSelectPumpItemContentType(
    private val contentType: (RelayEntity) -> Any?,
    private val items: List<RelayEntity>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
