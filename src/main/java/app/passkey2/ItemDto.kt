package app.passkey2

/** The labels of a dialog's three buttons. */
class ItemDto(
    val confirmLabel: String,
    val dismissLabel: String,
    val alternateLabel: String,
)
