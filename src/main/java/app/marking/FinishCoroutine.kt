/*
 * Cancels the session named by the flag, if it holds one, then calls onExit; a null flag skips
 * only the cancel step.
 */
package app.marking

import app.obveren.SessionState
import q0.W_2

internal class FinishCoroutine(private val flag: W_2<String?>, private val ctx: SessionState) {
  suspend operator fun invoke() {
    flag.value?.let { g -> ctx.sessions.cancelSession(ctx.actor, g, null) }
    // Not reached if cancelSession throws.
    ctx.onExit()
  }
}
