/*
 * Holds the picking snapshot that PickingStore loads, transforms and persists.
 */
package app.picking

data class PickingStoreState(
  val lists: Map<String, PickCached> = emptyMap(),
  val docs: Map<String, PickCached> = emptyMap(),
  val outbox: List<PickOutItem> = emptyList(),
  val rejections: List<PickRejection> = emptyList(),
)
