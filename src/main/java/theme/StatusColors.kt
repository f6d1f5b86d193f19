package theme

import androidx.compose.ui.graphics.Color

/** Colours of the status badges and hints. */
object StatusColors {
    val neutral = Color(0xFF607D8B)
    val success = Color(0xFF2E7D32)
    val warning = Color(0xFFF9A825)
    val error = Color(0xFFC62828)
}
