package camera

/** The camera's scan mode, under the name the stocktake session screen passes it by. */
typealias CodeScanMode = app.barcode.ScanMode
