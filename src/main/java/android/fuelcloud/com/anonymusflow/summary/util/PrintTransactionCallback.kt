/*
 * A shared object that works wherever a () -> Unit is expected; invoking it runs no code.
 */
package android.fuelcloud.com.anonymusflow.summary.util

data object PrintTransactionCallback : () -> Unit {
    override fun invoke() {}
}
