package orders

import app.orders.text.Strings2

/** The orders module's own bundles per language code; only the English defaults exist. */
object LocaleBundle {
    private val bundles: Map<String, Strings2> = mapOf("en" to Strings2())

    fun forLocale(locale: String): Strings2 = bundles[locale] ?: Strings2()
}
