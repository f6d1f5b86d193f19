package app.sync3

/**
 * Keeps short, surplus and extra plan lines apart; matched is a number, not a line list.
 */
data class Discrepancy(
    val short: List<MovePlanLine>,
    val surplus: List<MovePlanLine>,
    val extra: List<MovePlanLine>,
    val matched: Int
)
