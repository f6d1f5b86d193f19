package app.picking

/**
 * Исход сканирования: позиция [name] уже проверена.
 */
data class Checked(val name: String) : PickOutcome
