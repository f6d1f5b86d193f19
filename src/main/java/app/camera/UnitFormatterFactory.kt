package app.camera

import app.common.lookupStrings
import app.strings.StringBundle

/** The unit labels ("pcs", "kg", ...) of a locale: the lookup texts, which hold them. */
object UnitFormatterFactory {
    fun create(locale: String): StringBundle = lookupStrings(locale)
}
