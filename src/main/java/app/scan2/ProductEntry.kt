package app.scan2

/** A saved product entry; its [code] is looked up again after the save. */
data class ProductEntry(val code: String)
