// Stand-in for Lokalise's com.lokalise.sdk.LokaliseContextWrapper (SDK not served). Lokalise swaps in
// translations fetched over the air; with no such updates the wrapped context serves the bundled strings.
package com.lokalise.sdk

import android.content.Context
import android.content.ContextWrapper

class LokaliseContextWrapper private constructor(base: Context) : ContextWrapper(base) {
    companion object {
        @JvmStatic
        fun wrap(context: Context): ContextWrapper = LokaliseContextWrapper(context)
    }
}
