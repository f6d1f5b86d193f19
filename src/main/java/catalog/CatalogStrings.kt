package catalog

/** Texts of the catalog: the unit shown for pieces. */
data class CatalogStrings(val unitPiece: String = "pcs")

fun catalogStrings(language: String): CatalogStrings = CatalogStrings()
