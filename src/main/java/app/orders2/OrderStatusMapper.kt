package app.orders2

import java.util.Locale

/** Maps the status spellings orders carry to one canonical form. */
object OrderStatusMapper {
    /** Trimmed, lower case, with dashes and spaces as underscores; null or blank gives null. */
    fun canonical(status: String?): String? =
        status?.trim()?.lowercase(Locale.ROOT)?.replace('-', '_')?.replace(' ', '_')?.takeIf { it.isNotEmpty() }
}
