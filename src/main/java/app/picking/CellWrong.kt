package app.picking

/**
 * Исход сканирования: не та ячейка; [need] — что в ней требуется.
 */
data class CellWrong(val need: String) : PickOutcome
