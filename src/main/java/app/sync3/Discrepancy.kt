/*
 * Holds three PlanLine lists, short, surplus and extra, plus a matched count.
 */
package app.sync3

data class Discrepancy(
    val short: List<PlanLine>,
    val surplus: List<PlanLine>,
    val extra: List<PlanLine>,
    val matched: Int
)
