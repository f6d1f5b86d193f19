package com.lanmevia.waiter.i18n

import java.util.Locale

/** Locale code → strings. Fallback chain: exact → language → English. */
public object I18n {
    private val byLocale: Map<String, Strings> =
        buildMap {
            put("en", EN)
            put("ru", RU)
            put("ka", KA)
            // Added last, so a generated entry with the same code replaces EN, RU or KA.
            putAll(GENERATED_LOCALES)
        }

    public fun strings(locale: String): Strings {
        val code = locale.lowercase(Locale.ROOT)
        // "ge" is accepted as an alias for Georgian
        if (code == "ge") return KA
        // For "pt-br", the exact code is tried, then "pt", then English.
        return byLocale[code]
            ?: byLocale[code.substringBefore('-').substringBefore('_')]
            ?: EN
    }

    public val supported: List<String> get() = byLocale.keys.toList()
}
