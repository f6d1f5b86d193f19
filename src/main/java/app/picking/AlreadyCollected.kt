package app.picking

/** Результат: уже собрано. */
data class AlreadyCollected(val name: String) : PickOutcome
