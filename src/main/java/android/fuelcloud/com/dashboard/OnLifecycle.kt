package android.fuelcloud.com.dashboard

import android.fuelcloud.utils.DebugLog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun OnLifecycleEvent(
  owner: LifecycleOwner = LocalLifecycleOwner.current, onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
) {
  DisposableEffect(owner) {
    // Keyed only on owner, so the observer keeps the onEvent lambda from the composition that
    // registered it. Later recompositions' lambdas are never called until the owner changes.
    val observer = LifecycleEventObserver { source, event -> onEvent(source, event) }
    // addObserver replays events up to the current state, so an already-resumed screen gets
    // ON_RESUME as soon as this registers.
    owner.lifecycle.addObserver(observer)
    onDispose {
      DebugLog.e("OnLifecycleEvent: onDispose")
      owner.lifecycle.removeObserver(observer)
    }
  }
}

@Composable
fun OnLifecycleMain(
  owner: LifecycleOwner = LocalLifecycleOwner.current, onEvent: (Lifecycle.Event) -> Unit,
) {
  DisposableEffect(owner) {
    val observer = LifecycleEventObserver { _, event ->
      DebugLog.e("OnLifecycleMain - DisposableEffect:" + event.name)
      onEvent(event)
    }
    owner.lifecycle.addObserver(observer)
    onDispose {
      DebugLog.e("OnLifecycleMain:onDispose")
      // Callers receive ON_DESTROY whenever this leaves composition or the owner changes, even if
      // the lifecycle itself is not destroyed. A real destroy may also reach onEvent through the
      // observer, so handlers should tolerate it arriving twice.
      onEvent(Lifecycle.Event.ON_DESTROY)
      owner.lifecycle.removeObserver(observer)
    }
  }
}
