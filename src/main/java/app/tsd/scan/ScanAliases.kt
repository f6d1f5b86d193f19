package app.tsd.scan

/** A parsed scan and its kind, under the names the cell screens use. */
typealias ParsedScan = barcode.gs1.ScanClass
typealias ScanKind = barcode.gs1.ElementType
