/*
 * Returns the cached MarkingSync only for receipt, write-off or return moves in an RU warehouse;
 * otherwise null.
 */
package app.marking

import android.content.Context
import app.obveren.SessionState

internal object RuMarkingFactory :
  (SessionState, Context) -> MarkingSync? {
  override fun invoke(
    ctx: SessionState,
    app: Context
  ): MarkingSync? =
    if (MarkingRules.receiptTypes.contains(
        ctx.kind
      ) && MarkingRules.isRuMarket(ctx)
    ) {
      ProcessorCache.getOrCreate(ctx, app)
    } else {
      null
    }
}
