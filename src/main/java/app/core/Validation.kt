/*
 * Validates ISO dates in two steps: the regex checks the shape and LocalDate.parse checks that the
 * day is real.
 */
package app.core

import androidx.compose.ui.geometry.Size
import java.time.LocalDate
import java.time.format.DateTimeParseException
import kotlin.math.max

/** True ⇔ строка — календарно-валидная ISO-дата `yyyy-MM-dd`. */
internal fun isIsoDate(s: String?): Boolean =
    s != null && Regex("""^\d{4}-\d{2}-\d{2}$""").matches(s) &&
        try { LocalDate.parse(s); true } catch (e: DateTimeParseException) { false }

/**
 * Width 3 inset by 5 gives 0, never a negative size.
 */
fun insetPackedSize(by : Float, size : Size) = Size (
  width = max(0f, size.width - by),
  height = max(0f, size.height - by)
)
