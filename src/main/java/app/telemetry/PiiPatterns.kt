package app.telemetry

/** Removes personal data and secrets from report texts before they leave the device. */
object PiiPatterns {
    val emailPattern = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
    val phonePattern = Regex("(?<![\\w.])\\+?\\d[\\d ()-]{8,}\\d(?![\\w.])")
    val bearerPattern = Regex("(?i)\\bbearer\\s+[A-Za-z0-9._~+/=-]+")
    val jwtPattern = Regex("\\beyJ[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]*")

    fun scrub(text: String): String = redact(text)

    fun redact(text: String): String {
        var s = SecretPatterns.secretValuePattern.replace(text) { it.groupValues[1] + it.groupValues[2] + "[redacted]" }
        s = SecretPatterns.authHeaderPattern.replace(s) { it.groupValues[1] + it.groupValues[2] + "[redacted]" }
        s = bearerPattern.replace(s, "Bearer [redacted]")
        s = jwtPattern.replace(s, "[jwt]")
        s = emailPattern.replace(s, "[email]")
        return phonePattern.replace(s, "[phone]")
    }

    /** A source path or URL: the query string is dropped when [dropQuery], then the rest is redacted. */
    fun redactSource(source: String, dropQuery: Boolean): String =
        redact(if (dropQuery) source.substringBefore('?') else source)

    fun truncate(max: Int, text: String): String = if (text.length <= max) text else text.take(max - 1) + "\u2026"
}
