package app.common

import app.strings.Messages
import app.strings.StringBundle

/** The lookup and collect texts for [locale]: Russian, Georgian, else the English defaults. */
fun lookupStrings(locale: String): StringBundle {
    val tag = locale.lowercase()
    return when {
        tag.startsWith("ru") -> Messages.firstBundle
        tag.startsWith("ka") || tag == "ge" -> Messages.secondBundle
        else -> StringBundle()
    }
}
