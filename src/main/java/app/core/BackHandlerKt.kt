package app.core

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner

/**
 * Enables or disables a [BackHandler].
 * When [enabled] is `true`, [onBack] will be triggered when the user
 * executes their system/back button action.
 * When [enabled] is `false`, this handler will not intercept the system back button,
 * allowing other [BackHandler] instances or the system to handle back navigation.
 */
@Composable
fun BackHandler(
	enabled: Boolean = true,
	onBack: () -> Unit
) {
	// The callback is created once, so it reads the latest onBack through this state.
	val currentOnBack by rememberUpdatedState(onBack)
	
	// Remember in Composition a back callback that calls the `onBack` lambda
	val backCallback = remember {
		object : OnBackPressedCallback(enabled) {
			override fun handleOnBackPressed() {
				currentOnBack()
			}
		}
	}
	
	// On every successful composition, update the callback with the `enabled` value
	SideEffect {
		// Runs only after a composition commits, so a discarded composition never changes enabled.
		backCallback.isEnabled = enabled
	}
	// Throws IllegalStateException when no dispatcher owner is provided.
	val backDispatcher = checkNotNull(LocalOnBackPressedDispatcherOwner.current) {
		"No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
	}.onBackPressedDispatcher
	val lifecycleOwner = LocalLifecycleOwner.current
	
	// A new owner or dispatcher removes the callback and registers it again. Tied to the
	// lifecycle, it only receives back presses while at least STARTED.
	DisposableEffect(lifecycleOwner, backDispatcher) {
		backDispatcher.addCallback(lifecycleOwner, backCallback)
		onDispose(backCallback::remove)
	}
}
