/*
 * Routes system back presses to a caller's callback from Compose. On Android 13 and later it
 * registers an OnBackInvokedCallback on the hosting MainActivity's dispatcher and tracks through
 * layout changes whether the soft keyboard is open, so that back hides the keyboard first. Older
 * versions use BackHandler instead. The callback's Boolean reports keyboard state: it is true on
 * the older path and false on the newer one whenever the callback runs.
 */
package android.fuelcloud.com.utils.backpress

import android.fuelcloud.com.MainActivity
import androidx.activity.compose.BackHandler
import android.graphics.Rect
import android.os.Build
import android.view.ViewTreeObserver
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun BackInvokeHandler(
    handleBackHandler: Boolean = true,
    callback : (keyboardShow : Boolean) -> Unit = {}
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        BackHandlerTiramisu(
            handleBackHandler = handleBackHandler,
            callback = callback
        )
    } else {
        // Below Android 13 the keyboard is not tracked, so the callback always receives true.
        // Keying remember on callback rebuilds the lambda when a new callback is passed.
        val currentOnBack = remember(callback) {
            { callback(true) }
        }
        BackHandler(
            handleBackHandler,
            currentOnBack
        )
    }
}

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
@Composable
private fun BackHandlerTiramisu(
    handleBackHandler: Boolean = true,
    priority: Int = OnBackInvokedDispatcher.PRIORITY_OVERLAY,
    callback : (keyboardShow : Boolean) -> Unit = {}
) {
    val keyboardState = remember { mutableStateOf(false) }
    val rootView = LocalView.current
    val softKeyboardController = LocalSoftwareKeyboardController.current
    // While the soft keyboard is shown, back only hides it
    val currentCallback = rememberUpdatedState(callback)
    // This is remembered without keys so that the same instance is registered and later
    // unregistered, while rememberUpdatedState lets it still call the latest callback. The else
    // branch runs only when the keyboard state is false, so the callback always gets false.
    val currentOnBackInvokedCallback = remember {
        object : OnBackInvokedCallback {
            override fun onBackInvoked() {
                if (keyboardState.value) {
                    softKeyboardController?.hide()
                } else {
                    currentCallback.value(keyboardState.value)
                }
            }
        }
    }

    // A Fragment owner must be hosted by a MainActivity or the cast throws. Any other owner whose
    // context is not a MainActivity yields null, and then no handler is installed.
    val currentMainActivity = LocalLifecycleOwner.current.run {
        when(this) {
            is MainActivity -> this
            is Fragment -> this.requireActivity() as MainActivity
            else -> LocalContext.current as? MainActivity
        }
    }

    currentMainActivity?.let { mainActivity ->
        if (handleBackHandler) {
            mainActivity.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                priority,
                currentOnBackInvokedCallback
            )
        }

        // Keyed on handleBackHandler, so turning the flag off unregisters the callback while the
        // composable stays in composition.
        LaunchedEffect(handleBackHandler) {
            if (!handleBackHandler) {
                mainActivity.onBackInvokedDispatcher.unregisterOnBackInvokedCallback(
                    currentOnBackInvokedCallback
                )
            }
        }

        DisposableEffect(mainActivity.lifecycle, mainActivity.onBackInvokedDispatcher) {
            // The keyboard counts as shown when it hides more than 15% of the root view
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                val visibleFrameRect = Rect()
                rootView.getWindowVisibleDisplayFrame(visibleFrameRect)
                val screenHeight = rootView.rootView.height
                val keypadHeight = screenHeight - visibleFrameRect.bottom
                // For example, a 2000 px root with the visible bottom at 1600 gives 400 px, which
                // is above the 300 px threshold, so the keyboard counts as shown.
                keyboardState.value = keypadHeight > screenHeight * 0.15

            }
            rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
            onDispose {
                mainActivity.onBackInvokedDispatcher.unregisterOnBackInvokedCallback(
                    currentOnBackInvokedCallback
                )
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
    }
}
