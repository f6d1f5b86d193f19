package app.dispatch2

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Material3 Tab's text-and-icon layout distances (its private constants in TabKt). */
object w5_2 {
    /** From the indicator's top to the text baseline: one line of text with an icon. */
    val d = 14.dp
    /** The same for the last baseline of two lines of text. */
    val e = 6.dp
    /** From the first text baseline to the icon's bottom. */
    val f = 20.sp
}
