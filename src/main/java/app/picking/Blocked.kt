package app.picking

/** Результат: заблокировано, с причиной [reason]. */
data class Blocked(val reason: String) : PickOutcome
