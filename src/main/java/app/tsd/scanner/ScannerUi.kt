package app.tsd.scanner

/** The texts the scanner screens' icon buttons read; the task list hands the same contents TsdStrings, the ModuleStrings. */
typealias ScannerUi = app.warehouse.ModuleStrings
