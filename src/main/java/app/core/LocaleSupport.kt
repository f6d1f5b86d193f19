/*
 * Chooses a localized string set for a locale tag, formats ISO dates in that locale's short style,
 * and fills %s templates. The lookup and the date formatting both reduce the tag through
 * normalizeLanguage first, so "ru-RU" and "ru_RU" resolve alike.
 */
package app.core

import app.batches.BatchesStrings
import app.batches.ExpiryLabels
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger

object LocaleSupport {
    fun forLocale(locale: String): BatchesStrings {
        val normalized = normalizeLanguage(locale)
        return when (normalized) {
            "en" -> BatchesStrings()
            "ru" -> BatchesStrings.russianStrings
            "ka" -> BatchesStrings.georgianStrings
            else -> ExpiryLabels.labelsByLocale[normalized] ?: BatchesStrings()
        }
    }

    // Reduces a locale tag to its language code and maps legacy codes to current ones
    fun normalizeLanguage(l: String): String {
        // For example, "pt_BR" gives "pt" and "IN-ID" gives "in", which then becomes "id".
        val code = l.lowercase().substringBefore('-').substringBefore('_')
        return when (code) {
            "in"      -> "id"
            "iw"      -> "he"
            "nb", "nn" -> "no"
            else      -> code
        }
    }

    /**
     * Any parse or format failure returns the input text unchanged instead of throwing.
     */
    fun formatIsoDate(iso: String, locale: String): String =
        runCatching {
            LocalDate.parse(iso).format(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
                    .withLocale(Locale.forLanguageTag(normalizeLanguage(locale))))
        }.getOrElse { iso }

    /**
     * Each %s takes the next argument in order. Surplus arguments are appended in brackets, and
     * surplus placeholders stay literal. For example, "a %s b" with 1 and 2 gives "a 1 b [2]".
     */
    fun lenientFormat(template: String, vararg os: Any?): String {
        fun toStr(o: Any?): String {
            if (o == null) return "null"
            // A throwing toString is logged and replaced by a marker naming the class, its
            // identity hash and the exception type, so one bad argument cannot fail the whole
            // message.
            return try { o.toString() } catch (e: Exception) {
                val objectToString = "${o.javaClass.name}@${Integer.toHexString(System.identityHashCode(o))}"
                Logger.getLogger("com.google.common.base.Strings")
                    .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                        "Exception during lenientFormat for $objectToString", e)
                "<$objectToString threw ${e.javaClass.name}>"
            }
        }
        val args = os.mapIndexed { _, o -> toStr(o) }
        // Reserves about 16 characters per argument beyond the template length.
        val builder = StringBuilder(template.length + 16 * args.size)
        var templateStart = 0
        var i = 0
        while (i < args.size) {
            val placeholderStart = template.indexOf("%s", templateStart)
            if (placeholderStart == -1) break
            builder.append(template, templateStart, placeholderStart)
            builder.append(args[i++])
            // Skips the two characters of the placeholder so that the next search starts after it.
            templateStart = placeholderStart + 2
        }
        // Copies whatever follows the last used placeholder, or the whole template when there are
        // no arguments.
        builder.append(template, templateStart, template.length)
        if (i < args.size) {
            builder.append(" [").append(args[i++])
            while (i < args.size) builder.append(", ").append(args[i++])
            builder.append(']')
        }
        return builder.toString()
    }
}
