package app.tsd.strings

/** The handheld screens' texts are the warehouse module's bundle. */
typealias TsdStrings = app.warehouse.ModuleStrings
