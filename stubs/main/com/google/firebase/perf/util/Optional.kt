// Stand-in for Firebase Performance's com.google.firebase.perf.util.Optional (SDK not served).
package com.google.firebase.perf.util

class Optional<T> private constructor(private val value: T?) {
    val isAvailable: Boolean
        get() = value != null

    fun get(): T = value ?: throw NoSuchElementException("No value present")

    companion object {
        // A null value passed to of gives an absent Optional in this stub, while Firebase's
        // Optional.of throws on null.
        @JvmStatic
        fun <T> of(value: T): Optional<T> = Optional(value)

        @JvmStatic
        fun <T> absent(): Optional<T> = Optional(null)
    }
}
