// Minified name of compose-ui-graphics' Color helpers, on packed colour values.
package I0

import androidx.compose.ui.graphics.Color

object q_2 {
    /** Color.copy(alpha): the packed [color] with its alpha set to [alpha]. */
    fun b(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
