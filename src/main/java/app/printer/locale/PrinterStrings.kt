package app.printer.locale

/** Texts of the label print screen. */
data class PrinterStrings(
    val printDoneText: String = "Label sent to print",
    val printErrorText: String = "Label not printed",
)
