package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.obveren.SessionState
import app.scan.ScanStatus
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

/**
 * Signals (sound, vibration) each line of the session [sessionId] whose server result carries
 * [event] among its events, once per line; nothing without a session.
 */
@Composable
fun EventEffect(ctx: SessionState, event: String, sessionId: String?) {
    LaunchedEffect(event, sessionId) {
        val id = sessionId ?: return@LaunchedEffect
        val seen = HashSet<String>()
        var first = true
        ctx.sessions.queryLinesBySession(ctx.actor, id).collect { lines ->
            for (line in lines) {
                val events = line.eventsJson?.let { runCatching { Json.parseToJsonElement(it) as? JsonArray }.getOrNull() }
                if (events?.any { (it as? JsonPrimitive)?.content == event } != true) continue
                // Lines that already carried the event when the screen opened are not signalled.
                if (seen.add(line.lineOpId) && !first) ctx.feedback(ScanStatus.OK)
            }
            first = false
        }
    }
}
