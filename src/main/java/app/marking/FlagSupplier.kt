/*
 * Answers one value per id from the session context, so a single class can serve several
 * suppliers.
 */
package app.marking

import app.obveren.SessionState

internal class FlagSupplier(private val ctx: SessionState, private val id: Int) : () -> Any {
  override fun invoke(): Any {
    return when (this.id) {
      0 -> ctx.online.value
      1 -> {
        // Yields Unit; when onCommand is null nothing is sent.
        ctx.onCommand?.invoke("marking.relabel")
        Unit
      }
      2 -> {
        val settings = ctx.meta.value?.settings
        // A missing requireScanOnPick counts as true, so only cells.enabled must be set, and a
        // null meta or settings gives false.
        settings != null &&
          settings.getBoolean("cells.enabled", false) &&
          settings.getBoolean("cells.requireScanOnPick", true)
      }
      3 -> {
        val settings = ctx.meta.value?.settings
        settings != null && settings.getBoolean("picking.checkByOther", false)
      }
      else -> ctx.online.value
    }
  }
}
