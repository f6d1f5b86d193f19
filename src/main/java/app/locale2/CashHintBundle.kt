package app.locale2

/** Cash tender texts of the payment sheet; [CashHints.hintsByLocale] holds them per language. */
data class CashHintBundle(
    val label: String,
    val hint: String,
    val exactAmountLabel: String,
    val change: String,
    val shortage: String,
)
