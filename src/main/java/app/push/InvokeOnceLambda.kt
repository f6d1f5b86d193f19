package app.push

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that runs [block] once. */
internal class InvokeOnceLambda(
    private val block: suspend () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is ignored; block runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        block()
    }
}
