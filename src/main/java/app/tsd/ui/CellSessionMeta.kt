/*
 * Groups a session's id, kind, lines, scoped and closed cell codes, optional start-stock JSON and
 * timestamps.
 */
package app.tsd.ui

import kotlinx.serialization.json.JsonObject

data class CellSessionMeta(
    val sessionId: String,
    val kind: String,
    val lines: List<CellLine>,
    val scopeCells: List<String>,
    val startStock: JsonObject?,
    val startAtMs: Long,
    val closedCells: Set<String>,
    val updatedAtMs: Long,
)
