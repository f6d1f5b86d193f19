/*
 * Holds move-type groupings and a country check used to decide marking behaviour.
 */
package app.marking

import app.tsd.MoveType
import app.obveren.SessionState

internal object MarkingRules {
  val markingTypes: List<MoveType> = listOf(
    MoveType.MARKING_AGGREGATE,
    MoveType.MARKING_DISAGGREGATE,
    MoveType.MARKING_INTRODUCE
  )

  val receiptTypes: Set<MoveType> =
    setOf(MoveType.RECEIPT, MoveType.WRITEOFF, MoveType.RETURN)

  /**
   * False when meta or warehouse is null; the match ignores case, so "ru" passes too.
   */
  fun isRuMarket(ctx: SessionState): Boolean {
    val w = ctx.meta.value?.warehouse
    return w != null && w.country
      .equals("RU", ignoreCase = true)
  }
}
