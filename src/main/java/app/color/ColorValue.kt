package app.color

import androidx.compose.ui.graphics.Color

object ColorValue {
    /** The material icons' path fill. */
    val defaultFill: Color = Color.Black
}
