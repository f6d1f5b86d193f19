/*
 * Picks a string table for a locale tag and builds a JSON payload of item changes.
 */
package app.camera

import app.i18n.StringTable
import app.i18n.LocaleBundles
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.Locale

object LocaleTagUtils {
    fun forLocale(locale: String): StringTable {
        // Only the language part counts: "pt_BR" and "PT-br" both become "pt", and "nb-NO" maps to
        // "no" below.
        val lang = locale.lowercase(Locale.ROOT).substringBefore('-').substringBefore('_')
        val normalized = when (lang) {
            "nb", "nn" -> "no"
            "iw" -> "he"
            "in" -> "id"
            else -> lang
        }
        // Russian and Georgian use fixed tables, while English and any language missing from
        // LocaleBundles.bundles get a default StringTable().
        return when (normalized) {
            "ru" -> StringTable.russian
            "ka" -> StringTable.georgian
            "en" -> StringTable()
            else -> LocaleBundles.bundles[normalized] ?: StringTable()
        }
    }

    fun buildItemChangesPayload(
        itemChange: JsonObject,
        updatedAt: String,
        posVoids: JsonObject?
    ): JsonObject {
        return buildJsonObject {
            // The single change is wrapped in a one-element itemChanges array.
            put("itemChanges", JsonArray(listOf(itemChange)))
            put("updatedAt", updatedAt)
            // posVoids is left out when it is null or has no entries.
            if (posVoids != null && posVoids.isNotEmpty()) {
                put("posVoids", posVoids)
            }
        }
    }
}
