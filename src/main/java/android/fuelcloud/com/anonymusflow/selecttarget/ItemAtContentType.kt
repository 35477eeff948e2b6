package android.fuelcloud.com.anonymusflow.selecttarget

class ItemAtContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    /**
     * Maps a list index to the content type of that item; index must lie within items.
     */
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }

}
