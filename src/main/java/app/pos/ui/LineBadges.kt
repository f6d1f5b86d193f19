package app.pos.ui

/**
 * Badge labels and cycle actions for an order line.
 */
data class LineBadges(
    val guestLabel: (String) -> String,
    val courseLabel: (String) -> String,
    val heldLabel: String,
    val onCycleGuest: ((String) -> Unit)?,
    val onCycleCourse: ((String) -> Unit)?,
    val showSentGuest: Boolean,
)
