/*
 * Immutable snapshot of the order-taking screen: location and table, menu categories, draft and
 * already sent lines, notes and guest counts. Its helpers derive display values and compare draft
 * fields against their sent copies. The line count sums quantities and rounds up, so a 1.5 line
 * plus one weighted line gives 3.
 */
package app.pos

import app.orders2.LocationInfo
import app.orders2.Order
import kotlin.math.ceil

data class TakingUiState(
  val active: Boolean = false,
  val loading: Boolean = false,
  val error: String? = null,
  val location: LocationInfo? = null,
  val table: TableCode? = null,
  val availableTables: List<TableCode> = emptyList(),
  val targetOrder: Order? = null,
  val categories: List<CdnCategory> = emptyList(),
  val categoryNodes: List<CdnCategory> = emptyList(),
  val lines: List<DraftEntry> = emptyList(),
  val editing: CdnMenuItem? = null,
  val submitting: Boolean = false,
  val menuCachedAtMs: Long? = null,
  val menuLoadFailed: Boolean = false,
  val sentLines: List<DraftEntry> = emptyList(),
  val draftMode: Boolean = false,
  val unsentCount: Int = 0,
  val orderNotes: String? = null,
  val sentNotes: String? = null,
  val view: PosViewSettings = PosViewSettings(),
  val guests: Int? = null,
  val sentGuests: Int? = null,
  val activeGuestNo: Int = 0,
  val locale: String = "en",
  /** The ticket has changes not yet sent; a finished table sync clears it. */
  val modified: Boolean = false,
) {
  /**
   * Uses the location's currency, or GEL when there is no location or it has no currency.
   */
  fun getCurrencyCode(): String = location?.currency ?: "GEL"

  // Weighted lines count as a single item.
  fun getLineCount(): Int = ceil(lines.sumOf { if (it.isWeighted) 1.0 else it.quantity }).toInt()

  /** The ticket's guests; unset counts as none. */
  fun guestCount(): Int = guests ?: 0

  /**
   * Largest of the guest count and the highest course on any draft or sent line; guests 2 with a
   * line on course 3 gives 3, and nothing set gives 0.
   */
  fun getRemainingGuests(): Int = maxOf(guests ?: 0, (lines + sentLines).maxOfOrNull { it.course ?: 0 } ?: 0)

  /**
   * Clearing guests to null never counts as a change, while guests 4 against sent null does.
   */
  fun hasGuestChanges(): Boolean = guests != null && guests != sentGuests

  /**
   * Notes compare trimmed with null treated as empty, so " Hi " against "Hi", or null against
   * blank, is unchanged.
   */
  fun hasNoteChanges(): Boolean = (orderNotes?.trim().orEmpty()) != (sentNotes?.trim().orEmpty())

  /**
   * Only notes and guests are checked here; line edits are not considered.
   */
  fun hasPendingChanges(): Boolean = hasNoteChanges() || hasGuestChanges()
}
