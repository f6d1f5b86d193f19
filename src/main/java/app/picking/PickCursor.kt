package app.picking

/** Where the picker stands in the open list: the scanned cell, the focused line, skipped lines, a line awaiting its substitute, the place packed into. */
data class PickCursor(
    val cell: String? = null,
    val focus: String? = null,
    val skipped: Set<String> = emptySet(),
    val substituteFor: String? = null,
    val place: Int? = null,
)
