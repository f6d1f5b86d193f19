package app.push

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Callback that resumes a continuation:
 *
 *  - kind 0         → `resume(true)`
 *  - any other kind → `resume(token)`, or `resume(null)` when the token is null or blank
 */
internal class ResultCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // The argument is ignored for kind 0.
            0 -> continuation.resume(true)
            else -> {
                val token = p1 as String?
                val value = if (token.isNullOrBlank()) null else token
                continuation.resume(value)
            }
        }
        return Unit
    }
}
