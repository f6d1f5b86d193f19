package app.tip

/** How the card reader asks the guest for a tip: [mode] and whether a tip must be chosen. */
data class ReaderTipSettings(
    val mode: ReaderTipMode = ReaderTipMode.AUTO,
    val required: Boolean = false,
)
