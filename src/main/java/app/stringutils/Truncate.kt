package app.stringutils

/** The first [max] characters of [text]; shorter text comes back unchanged (callers add their own ellipsis). */
fun truncate(max: Int, text: String): String = text.take(max)
