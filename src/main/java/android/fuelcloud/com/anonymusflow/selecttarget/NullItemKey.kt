/*
 * Item-key function that returns null for every item passed in.
 */
package android.fuelcloud.com.anonymusflow.selecttarget

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
