/*
 * Keeps one MarkingSync per SessionState, building it on first request and returning the same
 * instance afterwards.
 */
package app.marking

import android.content.Context
import app.marking2.MarkingStrings
import app.obveren.SessionState
import app.session.ApiSession
import java.util.WeakHashMap

internal object ProcessorCache {
  /**
   * Weak keys let an entry go once its SessionState is no longer strongly referenced.
   */
  val cache: MutableMap<SessionState, MarkingSync> = WeakHashMap()
  /**
   * Only this method is synchronized; direct access to cache is not guarded.
   */
  @Synchronized
  fun getOrCreate(
    ctx: SessionState,
    context: Context?
  ): MarkingSync = cache.getOrPut(
    ctx
  ) {
    MarkingSync(
      kind = ctx.kind,
      ids = ApiSession(ctx.api, ctx.actor),
      cache = if (context != null) {
        MarkingCache(
          context,
          ctx.actor.identity,
          ctx.actor.warehouseId
        )
      } else {
        StateHolder()
      },
      snapshot = ctx.snapshot,
      scope = ctx.scope,
      online = ctx.online.let { state -> { state.value } },
      strings = MarkingStrings.forLocale(ctx.locale)
    )
  }
}
