package app.theme

import androidx.compose.ui.graphics.Color

/** The pick screen's colours as packed colour values: refusals, done, waiting and plain chips. */
object PickColors {
    val error: Long = Color(0xFFC62828).value.toLong()
    val success: Long = Color(0xFF2E7D32).value.toLong()
    val warning: Long = Color(0xFFEF6C00).value.toLong()
    val neutral: Long = Color(0xFF546E7A).value.toLong()
}
