package text.locale

import app.lambda.HashCombiner
import app.pricing.LocaleStrings
import app.pricing.MessageBundle

/**
 * Upper-cases a char for the start of a word. A multi-char expansion keeps its first char
 * upper-case and lower-cases the rest, e.g. 'ß' gives "SS", which becomes "Ss".
 */
public fun Char.capitalizeChar(): String =
    this.uppercase().let { uppercased ->
        if (uppercased.length > 1) {
            // '\u0149' keeps its full upper-case expansion
            if (this == '\u0149') uppercased else uppercased[0] + uppercased.substring(1).lowercase()
        } else {
            // Single-char results use the title-case form, which differs from upper case for
            // digraphs such as 'ǆ', giving 'ǅ'.
            this.titlecaseChar().toString()
        }
    }

internal var helper: HashCombiner? = null

/** Checks that the given [radix] lies within 2..36. */
internal fun checkRadix(radix: Int) {
    require(radix in 2..36) { "radix $radix was not in valid range ${2..36}" }
}

internal fun Char.isWhitespaceOrSpace(): Boolean =
    Character.isWhitespace(this) || Character.isSpaceChar(this)

@PublishedApi
internal fun Char.charsEqual(other: Char, ignoreCase: Boolean): Boolean {
    if (this == other) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    // Both checks are needed because some characters only match once they have been upper-cased
    // and then lower-cased.
    return isConsideredEqualsWhenUpperCased(other) || isConsideredEqualsWhenLowerCased(other)
}

private fun Char.isConsideredEqualsWhenUpperCased(other: Char): Boolean =
    uppercaseChar() == other.uppercaseChar()

private fun Char.isConsideredEqualsWhenLowerCased(other: Char): Boolean =
    uppercaseChar().lowercaseChar() == other.uppercaseChar().lowercaseChar()

internal fun findLocale(locale: String): MessageBundle {
    // Normalize the locale tag and map legacy language codes
    val normalizedLocale = Ta.m_2.e0(Ta.m_2.e0(locale.lowercase(), '-'), '_')
        .let {
            when (it) {
                "nn", "nb" -> "no" // Handle Norwegian special case
                "in" -> "id"      // Handle Indonesian special case
                "iw" -> "he"       // Handle Hebrew special case
                else -> it
            }
        }

    // Unknown codes, and an "en" tag, each get a new default MessageBundle on every call.
    return when (normalizedLocale) {
        "ru" -> MessageBundle.RUSSIAN
        "ka" -> MessageBundle.GEORGIAN
        "en" -> MessageBundle()
        else -> LocaleStrings.localeBundles[normalizedLocale] ?: MessageBundle() // Fallback for locales not in the map
    }
}
