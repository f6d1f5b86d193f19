package labels

/** A label's texts and barcode, and its paper layout, under the names the print screen uses. */
typealias LabelData = app.print.model.PrintTask
typealias LabelLayout = app.print.model.PrintRequest
