package app.pos.taking

import app.pos.DraftEntry

/** Guest and course tags of the taking screen's lines, with the taps that change them. */
data class LineLabels(
    val guestName: (Int?) -> String,
    val courseName: (Int) -> String,
    val heldLabel: String,
    val onGuestTap: ((DraftEntry) -> Unit)?,
    val onCourseTap: ((DraftEntry) -> Unit)?,
    val showGuests: Boolean,
)
