package app.picking

/**
 * Исход сканирования: собрано [qty] позиции [name].
 */
data class Collected(val name: String, val qty: Double) : PickOutcome
