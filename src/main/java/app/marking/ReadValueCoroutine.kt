/*
 * Applies count deltas for the code in the flag; does nothing when it is null.
 */
package app.marking

import app.obveren.SessionState
import q0.W_2

internal class ReadValueCoroutine(private val flag: W_2<String?>, private val ctx: SessionState) {
  suspend operator fun invoke() {
    flag.value?.let { code -> ctx.sessions.applyCountDeltas(ctx.actor, code) }
  }
}
