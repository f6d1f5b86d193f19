package app.scanner.i18n

/**
 * Strings for the camera scanner and the scanner check. The defaults are English; Russian and
 * Georgian are in [ScannerStrings2], the other languages in [ScannerLocales], passed positionally
 * in this order.
 */
data class ScannerStrings(
    // camera scanner
    val aimHint: String = "Point the frame at the code",
    val torchOn: String = "Turn the light on",
    val torchOff: String = "Turn the light off",
    val zoom: String = "Zoom",
    val modeSingle: String = "One by one",
    val modeContinuous: String = "In a row",
    val modeMulti: String = "All in frame",
    val multiCount: String = "Codes in frame: {n}",
    val submit: String = "Count all ({n})",
    val clear: String = "Reset",
    val manualEntry: String = "Enter code",
    // scanner check
    val sessionHeader: String = "Scanner check",
    val sessionSubtitle: String = "Scan the test marking code (DataMatrix) from the check sheet with the scanner you are going to work with.",
    val waiting: String = "Waiting for a scan…",
    val sourceLine: String = "Source: {name}",
    val sourceWebcam: String = "camera",
    val sourceEmbedded: String = "built-in scanner",
    val sourceBluetooth: String = "keyboard scanner (Bluetooth/USB)",
    val sourceManual: String = "entered by hand",
    val gsHeader: String = "The GS separator comes through",
    val gsRestored: String = "GS is lost but restored from the code pattern — set up GS output in the scanner",
    val gsMissing: String = "The scanner loses GS — marking codes will be incomplete",
    val notCodeBody: String = "This is not a marking code — scan the DataMatrix from the sheet",
    val speedLine: String = "Speed: {ms} ms per code",
    val slowInputWarning: String = "Slow input: up to {ms} ms between characters — looks like typing by hand, not a scanner",
    val keyboardLayoutHint: String = "The scanner types in another keyboard layout — fixed automatically",
    val readyHeader: String = "The scanner is ready",
    val notConnectedHeader: String = "The scanner needs setting up",
    val sourceUntrusted: String = "Scanner output: Broadcast, action {action}, extra {extra}",
    val recommendation: String = "In the scanner settings turn on GS (FNC1) output or set a GS replacement, for example <GS>",
    val scanAgain: String = "Scan again",
    val done: String = "Done",
) {
    companion object {
        /** Replaces each `{key}` in [template] with its value. */
        fun format(template: String, vararg pairs: Pair<String, Any>): String {
            var s = template
            for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}
