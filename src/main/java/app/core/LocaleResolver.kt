/*
 * Picks the PrinterStrings bundle for a locale tag, and declares the match-and-load contract that
 * LocaleResolver subclasses implement. The tag is lowercased and cut at the first hyphen or
 * underscore, so "pt-BR" and "pt_br" both become "pt".
 */
package app.core

import app.locale.LocaleRequest
import app.printer.locale.PrinterLocales
import app.printer.locale.PrinterStrings

abstract class LocaleResolver {
    abstract fun matches(request: LocaleRequest): Boolean
    abstract fun load(request: LocaleRequest): Any?

    companion object {
        fun forLocale(locale: String): PrinterStrings {
            val lang = locale.lowercase().substringBefore("-").substringBefore("_")
            // Legacy language codes are mapped to their current ones
            val canonical = when (lang) {
                "in" -> "id"
                "iw" -> "he"
                "nb", "nn" -> "no"
                else -> lang
            }
            // Languages with no bundle fall back to a fresh PrinterStrings(), as English does;
            // e.g. "nb-NO" becomes "no" and is then looked up in the bundles map.
            return when (canonical) {
                "ru" -> PrinterStrings.RUSSIAN
                "ka" -> PrinterStrings.GEORGIAN
                "en" -> PrinterStrings()
                else -> PrinterLocales.bundles[canonical] ?: PrinterStrings()
            }
        }
    }
}
