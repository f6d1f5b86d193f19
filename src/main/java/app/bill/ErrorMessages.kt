package app.bill

/**
 * Maps a raw bridge error string to a user-facing message from [ReceiptStrings];
 * strings that match no known pattern are returned unchanged.
 */
object ErrorMessages {
    private val unsupportedPlainTextPattern = Regex(
        "cannot print plain text|fiscal_no_plain_text",
        RegexOption.IGNORE_CASE,
    )
    private val noPrinterPattern = Regex(
        "no (receipt )?printer|no device|not configured|404",
        RegexOption.IGNORE_CASE,
    )
    private val offlinePattern = Regex(
        "offline|not connected|no bridge|bridge.*unavailable|timeout",
        RegexOption.IGNORE_CASE,
    )

    /** Map a raw bridge/print error string to a user-facing message. */
    fun localizeError(raw: String, s: ReceiptStrings): String = when {
        // Order matters: a string matching several patterns gets the first listed message. "404"
        // matches any text containing those digits, and "timeout" counts as offline.
        unsupportedPlainTextPattern.containsMatchIn(raw) -> s.plainTextUnsupported
        noPrinterPattern.containsMatchIn(raw) -> s.noPrinter
        offlinePattern.containsMatchIn(raw) -> s.bridgeOffline
        else -> raw
    }
}
