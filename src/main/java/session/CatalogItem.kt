package session

/** A catalog product as the print screen labels it. */
typealias CatalogItem = app.tsd.TsdProduct
