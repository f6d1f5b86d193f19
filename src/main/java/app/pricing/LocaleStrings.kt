package app.pricing

/** Price check texts of the languages besides English, Russian and Georgian, by language code; none ship yet. */
object LocaleStrings {
    val localeBundles: Map<String, MessageBundle> = emptyMap()
}
