/*
 * Submits the session for the code in the flag; a null flag skips the call.
 */
package app.marking

import app.obveren.SessionState
import q0.W_2

internal class ValidateCoroutine(private val flag: W_2<String?>, private val ctx: SessionState) {
  suspend operator fun invoke() {
    flag.value?.let { code -> ctx.sessions.submitSession(ctx.actor, code) }
  }
}
