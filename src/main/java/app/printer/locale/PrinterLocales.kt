package app.printer.locale

/** The print screen's texts of the languages beyond English, Russian and Georgian, by language code; none are held. */
object PrinterLocales {
    val bundles: Map<String, PrinterStrings> = emptyMap()
}
