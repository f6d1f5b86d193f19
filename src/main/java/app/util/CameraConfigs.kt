package app.util

import app.scanner.i18n.ScannerStrings
import app.scanner.i18n.scannerStrings

/** The camera scanner's settings (its texts) for a language; no language means English. */
object CameraConfigs {
    fun forLanguage(language: String?): ScannerStrings = scannerStrings(language ?: "en")
}
