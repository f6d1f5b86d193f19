/*
 * Applies one line to a draft list for targetId: a null line changes nothing. With mode 0, entries
 * already holding that id take the line's quantity; with any other mode the list is left as is.
 * When no entry has the id, the line is inserted.
 */
package app.pos

class AddOrReplaceLine(
  private val line: DraftEntry?,
  private val targetId: String,
  private val index: Int,
  private val mode: Int,
) : Function1<List<DraftEntry>, List<DraftEntry>> {
  override fun invoke(list: List<DraftEntry>): List<DraftEntry> {
    if (line == null) return list
    if (mode == 0) {
      if (list.any { it.id == targetId }) {
        return list.map { if (it.id == targetId) it.copy(quantity = line.quantity) else it }
      }
    } else if (list.any { it.id == targetId }) {
      return list
    }
    val mutableList = list.toMutableList()
    // The index is clamped, so 7 on a three-item list appends at 3 and -1 inserts at 0.
    mutableList.add(index.coerceIn(0, mutableList.size), line)
    return mutableList
  }
}
