package app.cells

/** Names of a warehouse's cells by cell code, as the count rows show them. */
class CellDirectory(val names: Map<String, String>)
