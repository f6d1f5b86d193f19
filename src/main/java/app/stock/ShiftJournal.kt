/*
 * Carries a shift's journal entries with line, pending and rejected counts, plus an optional
 * hourly rate.
 */
package app.stock

data class ShiftJournal(
    val entries: List<Any>,
    val lines: Int,
    val pending: Int,
    val rejected: Int,
    val perHour: Double?,
)
