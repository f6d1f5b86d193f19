package app.picking

/**
 * Исход сканирования: позиция [name] не собрана.
 */
data class NotCollected(val name: String) : PickOutcome
