/*
 * Normalizes allergen codes to canonical form and supplies an emoji for each canonical code. Every
 * alias target is also a key of allergenIcons, so a normalized alias always has an icon.
 */
package app.pos

object Allergens {
    /** Maps common allergen aliases to their canonical codes; unknown codes pass straight through. */
    val allergenAliases = mapOf(
        "nuts" to "tree-nuts",
        "eggs" to "egg",
        "dairy" to "milk",
        "soy" to "soybeans",
        "shellfish" to "crustaceans",
        "sulphites" to "sulphur-dioxide",
        "contains_gluten" to "gluten",
    )

    /** Emoji glyph for each canonical allergen code. */
    val allergenIcons = mapOf(
        "gluten" to "\uD83C\uDF3E",
        "crustaceans" to "\uD83E\uDD90",
        "egg" to "\uD83E\uDD5A",
        "fish" to "\uD83D\uDC1F",
        "peanuts" to "\uD83E\uDD5C",
        "soybeans" to "\uD83C\uDF31",
        "milk" to "\uD83E\uDD5B",
        "tree-nuts" to "\uD83E\uDD5C",
        "celery" to "\uD83E\uDD6C",
        "mustard" to "\uD83C\uDF36\uFE0F",
        "sesame" to "\uD83C\uDF31",
        "sulphur-dioxide" to "\uD83E\uDDEA",
        "lupin" to "\uD83C\uDF3F",
        "molluscs" to "\uD83D\uDC1A",
    )

    fun normalizeAllergen(code: String): String {
        // Trimming and lowercasing before the lookup lets " Dairy " match the "dairy" alias and
        // return "milk". A code with no alias, such as "Fish", comes back as "fish", so every
        // result is trimmed and lower-case.
        val key = code.trim().lowercase()
        return allergenAliases[key] ?: key
    }
}
