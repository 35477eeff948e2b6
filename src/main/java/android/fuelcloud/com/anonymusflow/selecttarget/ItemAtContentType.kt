package android.fuelcloud.com.anonymusflow.selecttarget

class ItemAtContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    /**
     * Maps a list index to the content type of that item; p1 must be a valid index.
     */
    override fun invoke(p1: Int): Any? {
        return contentType.invoke(items[p1])
    }

}
