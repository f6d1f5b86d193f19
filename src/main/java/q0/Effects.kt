// Minified names (one build's dictionary) of the Compose runtime's remembered scope, state and effect helpers,
// for composables that take the composer themselves.
package q0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow

/** Runs [body] as composable content in [this] composer and gives back what it returns. */
@Suppress("UNCHECKED_CAST")
fun <R> Composer.content(body: @Composable () -> R): R = (body as (Composer, Int) -> R)(this, 1)

/** The remembered holder of a composition's coroutine scope [A]; the scope ends when it leaves the composition. */
class x_2(val A: CoroutineScope) : RememberObserver {
    override fun onRemembered() {}
    override fun onForgotten() = A.cancel()
    override fun onAbandoned() = A.cancel()
}

/** rememberCoroutineScope's scope: the composition's context with a job of its own. */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
fun q_2.B(composer: Composer): CoroutineScope {
    val context = composer.applyCoroutineContext
    return CoroutineScope(context + Job(context[Job]))
}

/** collectAsState. */
fun <T> q_2.x(flow: StateFlow<T>, composer: Composer): State<T> = composer.content { flow.collectAsState() }

/** LaunchedEffect(key). */
fun q_2.d(block: suspend CoroutineScope.() -> Unit, key: Any?, composer: Composer) =
    composer.content { LaunchedEffect(key, block) }

/** LaunchedEffect(key1, key2). */
fun q_2.f(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit, composer: Composer) =
    composer.content { LaunchedEffect(key1, key2, block) }
