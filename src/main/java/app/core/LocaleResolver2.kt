/*
 * Maps a language tag to a message bundle, falling back to an empty MessageBundle for English,
 * missing or unknown tags.
 */
package app.core

import app.i18n2.LocaleBundles
import app.i18n2.MessageBundle
import app.i18n2.WarehouseStrings
import java.util.Locale

fun localeForTag(tag: String?): MessageBundle {
    // "pt_BR" becomes "pt-br" and then "pt"; the older codes iw, in and nb/nn are sent to the he,
    // id and no bundles.
    val lang = (tag?.lowercase(Locale.ROOT)?.replace('_', '-') ?: "").substringBefore('-')
    return when (lang) {
        "", "en" -> MessageBundle()
        "ru" -> WarehouseStrings.russian
        "ka" -> WarehouseStrings.georgian
        "iw" -> LocaleBundles.bundles["he"]
        "in" -> LocaleBundles.bundles["id"]
        "nb", "nn" -> LocaleBundles.bundles["no"]
        else -> LocaleBundles.bundles[lang]
    } ?: MessageBundle()
}
