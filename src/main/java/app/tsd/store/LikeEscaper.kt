package app.tsd.store

// Escapes LIKE wildcards and wraps the value for a "contains" match.
object LikeEscaper : (String) -> String {
    override fun invoke(v: String): String {
        // Backslashes are escaped first so the ones added later stay single: "a_b" becomes
        // "%a\_b%".
        val escaped = v.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")
        return "%$escaped%"
    }
}
