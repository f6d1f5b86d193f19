/*
 * Groups a session's lines with pending and rejected counts and a time span.
 */
package app.stock

import app.tsd.store.ReasonInfo

data class JournalEntry(
    val session: ReasonInfo,
    val lines: List<*>,
    val pending: Int,
    val rejected: Int,
    val firstAtMs: Long,
    val lastAtMs: Long
)
