package app.scanner.i18n

/**
 * The camera scanner strings for a locale tag ("ru", "ka-GE", "pt_BR"): Russian and Georgian from
 * [ScannerStrings2], other languages from [ScannerLocales], English otherwise.
 */
fun scannerStrings(locale: String): ScannerStrings {
    val language = locale.lowercase().substringBefore('-').substringBefore('_')
    return when (language) {
        "ru" -> ScannerStrings2.russian
        "ka" -> ScannerStrings2.georgian
        else -> ScannerLocales.localizations[language] ?: ScannerStrings()
    }
}
