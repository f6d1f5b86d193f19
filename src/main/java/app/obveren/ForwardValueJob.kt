package app.obveren

import androidx.compose.runtime.MutableState

/** Applies the current value, if any, to the operation's sessions. */
private suspend fun forwardValueJob(
  value: MutableState<Any?>,
  session: SessionState,
) {
  // The cast accepts only a String or null, and any other value throws. Null means there is
  // nothing to apply.
  val raw = value.value as String?
  if (raw != null) {
    session.sessions.applyCountDeltas(
      session.actor,
      raw,
    )
  }
}
