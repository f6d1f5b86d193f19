package strings

import app.printer.locale.PrinterStrings

/** The print screen's texts for [language]. */
fun printerStrings(language: String): PrinterStrings = PrinterStrings()
