/*
 * Snapshot of picking screen state: loaded lists, the opened list, the cursor, and the busy,
 * sending and rejection flags.
 */
package app.picking

data class PickingState(
  val lists: List<PickList>,
  val listsSavedAtMs: Long?,
  val listsError: String?,
  val loading: Boolean,
  val openId: String?,
  val open: PickList?,
  val openSavedAtMs: Long?,
  val openError: String?,
  val cursor: PickCursor,
  val busy: Boolean,
  val sending: Boolean,
  val serverRejection: PickRejection?,
)
