package app.theme

import androidx.compose.ui.graphics.Color

/** Text colour of informational notes on the terminal screens. */
val InfoColor = Color(0xFF1565C0)

/** Text colour of warnings and refusals on the terminal screens. */
val WarningColor = Color(0xFFC62828)
