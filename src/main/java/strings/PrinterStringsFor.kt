package strings

import app.core.LocaleResolver
import app.printer.locale.PrinterStrings

/** The print screen's texts for [language]. */
fun printerStrings(language: String): PrinterStrings = LocaleResolver.forLocale(language)
