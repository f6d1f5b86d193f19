package app.marking

import android.content.Context
import app.camera.LayoutSearchUtils
import app.obveren.SessionState
import app.session.ApiSession
import work.model.StateHolder
import java.util.WeakHashMap

internal object ProcessorCache {
  /**
   * Weak keys let an entry go once its SessionState is no longer referenced elsewhere.
   */
  val cache: MutableMap<SessionState, MarkingSync> = WeakHashMap()
  /**
   * Synchronized so concurrent callers for the same session share one MarkingSync.
   */
  @Synchronized
  fun getOrCreate(
    ctx: SessionState,
    context: Context?
  ): MarkingSync = cache.getOrPut(
    ctx
  ) {
    MarkingSync(
      moveType = ctx.kind,
      api = ApiSession(ctx.api, ctx.actor),
      state = if (context != null) {
        StateHolder(
          context,
          ctx.actor.identity,
          ctx.actor.warehouseId
        )
      } else {
        StateHolder()
      },
      scope = ctx.snapshot,
      sessions = ctx.scope,
      isOnline = { ctx.online.value },
      strings = LayoutSearchUtils.forLocale(ctx.locale)
    )
  }
}
