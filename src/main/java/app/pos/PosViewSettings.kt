/*
 * Display options for the POS view. By default only the order note is shown, and reader tips are
 * automatic and not required.
 */
package app.pos

import app.tip.ReaderTipMode
import app.tip.ReaderTipSettings

data class PosViewSettings(
    val showGuestCount: Boolean = false,
    val showGuestAssign: Boolean = false,
    val showLineNotes: Boolean = false,
    val showOrderNote: Boolean = true,
    val coursing: CoursingSettings = CoursingSettings(),
    val readerTip: ReaderTipSettings = ReaderTipSettings(
        mode = ReaderTipMode.AUTO,
        required = false,
    ),
)
