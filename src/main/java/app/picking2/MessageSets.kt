package app.picking2

/** The picking texts by language code; a language missing here falls back to the English [MessageSet]. */
object MessageSets {
    val byLanguage: Map<String, MessageSet> = mapOf("en" to MessageSet())
}
