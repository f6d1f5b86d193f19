package app.picking

/**
 * Исход сканирования: ошибка с кодом [code].
 */
data class Failed(val code: String) : PickOutcome
