/*
 * Holds an empty callback; invoking it does nothing and returns Unit.
 */
package android.fuelcloud.com.menu.demo.utils

internal val MenuWebProtalScreenNoOp6: () -> Unit = {}
