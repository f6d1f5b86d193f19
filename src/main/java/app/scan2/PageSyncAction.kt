package app.scan2

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.strings.StringBundle
import app.sync2.UuidGenerator
import app.tsd.MoveType
import app.tsd.ScanLine
import java.time.Instant

/** Opens a session for [request], submits the collect page's entries as queued lines and reports the synced count. */
suspend fun submitPage(
    pages: MutableState<CollectState>,
    sessionState: SessionState,
    request: MoveType,
    strings: StringBundle,
    result: MutableState<Pair<String, Boolean>?>,
) {
    val actor = sessionState.actor
    val sessionId = sessionState.sessions.openSession(actor, request)
    val page = pages.value
    // One timestamp for the whole page: every line gets the same sourceAt, while each id comes
    // from its own clock read.
    val now = System.currentTimeMillis()
    // Lines are built from the entries in reverse of their stored order.
    val lines = page.entries.asReversed().map { entry ->
        ScanLine(
            lineOpId = UuidGenerator.generate(System.currentTimeMillis()),
            productId = entry.productId,
            unknownCode = if (entry.productId == null) entry.code else null,
            qtyDelta = entry.qty,
            unit = entry.unit,
            codes = emptyList(),
            at = Instant.ofEpochMilli(now).toString(),
            by = actor.sub,
            station = actor.stationId,
            attrs = null,
        )
    }
    // Label each line by the matching entry's name, else its code, else its productId.
    val productNames: Map<String, String> = lines.associate { line ->
        val match = pages.value.entries.firstOrNull { e ->
            e.code == (line.unknownCode ?: "") || (line.productId?.let { e.productId == it } == true)
        }
        // Keyed by line id, so repeated codes still give one label per line; a line with no match
        // and neither code nor productId gets an empty label.
        line.lineOpId to (match?.name ?: line.unknownCode ?: line.productId ?: "")
    }
    sessionState.sessions.submitLines(actor, sessionId, lines, productNames)
    // Reached only after submitLines returns, so a throwing submit shows no synced count.
    result.value = StringBundle.format(strings.syncedCountFormat, "n" to lines.size) to false
    sessionState.onSubmitted(request, sessionId)
}
