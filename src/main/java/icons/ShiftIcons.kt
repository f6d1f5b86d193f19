package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.ui.graphics.vector.ImageVector

/** Clock glyph of the My Shift entry on Home and of the shift reminder. */
fun myShiftIcon(): ImageVector = Icons.Filled.Schedule

/** The same glyph on the shift screen's buttons. */
object ShiftIcon {
    fun vector(): ImageVector = myShiftIcon()
}
