package app.obveren

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import app.tsd.MoveType

/**
 * The registry of scan renderers: looked up by [MoveType], by a stable id, or listed as
 * labelled entries under a key.
 */
public class FeedbackRegistry {
  /**
   * Each map keeps one renderer per key, so registering the same kind or id again replaces the
   * earlier one.
   */
  private val byKind = mutableMapOf<MoveType, ScanCategory>()
  private val byId = mutableMapOf<String, ScanCategory>()
  val listsByKey = mutableMapOf<String, MutableList<Pair<String, ComposableLambda>>>()

  /** The installed operation modules by kind. */
  public val modules: Map<MoveType, ScanCategory> get() = byKind

  /** The renderer registered for [kind], or null. */
  public fun getByKind(kind: MoveType): ScanCategory? = byKind[kind]

  /** The renderer registered under [id], or null. */
  public fun getById(id: String): ScanCategory? = byId[id]

  /** Registers [content] under [kind]. */
  public fun registerKind(
    kind: MoveType,
    label: String?,
    content: @Composable (SessionState) -> Unit,
  ) {
    byKind[kind] = ScanCategory(kind, label, content)
  }

  /** Registers a module's screen, held as a composable singleton, under [kind]. */
  public fun registerKind(
    kind: MoveType,
    label: String?,
    content: ComposableLambda,
  ) {
    byKind[kind] = ScanCategory(kind, label, content)
  }

  /** Registers a panel's screen keyed by [id], like [registerPriceCheck]. */
  public fun registerPriceCheck(
    id: String,
    label: String,
    content: @Composable (SessionState) -> Unit,
  ) {
    byId[id] = ScanCategory(MoveType.PRICE_CHECK, label, content)
  }

  /** Registers a price-check renderer keyed by [id]. */
  public fun registerPriceCheck(
    id: String,
    label: String,
    content: ComposableLambda,
  ) {
    // Price-check renderers are kept in their own map under PRICE_CHECK, so only getById finds
    // them and getByKind never does.
    byId[id] = ScanCategory(MoveType.PRICE_CHECK, label, content)
  }

  /** Appends a labelled entry to the list kept under [kind]. */
  public fun addEntry(
    kind: String,
    label: String,
    content: ComposableLambda,
  ) {
    // Entries under a key keep insertion order, and duplicate labels are all kept.
    listsByKey.getOrPut(kind) { mutableListOf() }.add(label to content)
  }

}
