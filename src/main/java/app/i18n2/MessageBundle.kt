package app.i18n2

/**
 * Strings for bin placement, moves between bins and the bin-by-bin stock count. The defaults are
 * English; [WarehouseStrings] holds Russian and Georgian, passed positionally in this order.
 */
data class MessageBundle(
    // putaway and moves
    val putawayTitle: String = "Putaway",
    val moveTitle: String = "Move",
    val countKey: String = "Lines ({n})",
    val find: String = "Find",
    val scanItemHint: String = "Scan an item — we'll suggest a bin",
    val scanSourceCell: String = "Scan the bin you take the item from",
    val fromCell: String = "From bin {cell}",
    val change: String = "Change",
    val scanTargetCell: String = "{name} × {qty} — scan the bin you put it in",
    val scanItemToMove: String = "Bin {cell}: scan the item you are moving",
    val putawayAdded: String = "Placed: {name} × {qty} → {cell}",
    val moved: String = "Moved: {name} × {qty}, {from} → {cell}",
    val movedAll: String = "Lines moved from {from} to {cell}: {n}.",
    val markedByCodes: String = "Move marked items ({skipped}) by scanning their codes.",
    val itemBeforeCell: String = "Bin {cell} — first the item, then the bin",
    val allUnplaced: String = "All unplaced: {qty}",
    val allFromCell: String = "All from the bin: {qty}",
    val scanCellLabel: String = "Scan the bin label",
    val scanCellOrPick: String = "Scan the bin label or choose below",
    val otherItem: String = "Another item",
    val whereToPut: String = "Where to put it",
    val openCellLabel: String = "already here: {qty}",
    val emptyCellLabel: String = "empty bin",
    val overCapacityLabel: String = "over capacity",
    val noSuitableCells: String = "No suitable bins — scan any",
    val justReceived: String = "Just received",
    val receivedToPlace: String = "received {qty} · to place {left}",
    val unplacedTitle: String = "Not placed ({n})",
    val toPlace: String = "to place: {qty}",
    val allPlaced: String = "Everything is placed",
    val moveAllFrom: String = "Move everything from {cell}",
    val dontMoveAll: String = "Don't move everything",
    val scanMoveAllTarget: String = "Scan the bin to move everything from {cell} to",
    val inCell: String = "In bin {cell}",
    val cellEmpty: String = "Bin {cell} is empty",
    val cellsTitle: String = "Bins with the item",
    val unitsQty: String = "units: {qty}",
    val scanMarkCode: String = "{name} is marked — scan the marking code",
    val codeAlreadyScanned: String = "This code is already scanned",
    val cellOtherWarehouse: String = "Bin label of another warehouse",
    val cellNotInLayout: String = "Bin {cell} is not in the warehouse layout",
    val sameCell: String = "This is the same bin — scan another one",
    val cellHasOnly: String = "On record bin {cell} holds only {qty}",
    val unplacedOnly: String = "On record only {qty} is unplaced",
    val pickDisabled: String = "Scan the bin label — choosing from the list is turned off in the warehouse settings",
    val sessionClosed: String = "Session closed",
    val nothingToRemove: String = "Nothing to remove",
    val pendingSend: String = "Waiting to be sent: {n}",
    val notPlaced: String = "not placed",
    val lookupHint: String = "Scan a bin — we'll show what is in it; an item — where it lies",
    val cachedCopy: String = "From the saved copy — may be out of date",
    val inNoCell: String = "In no bin",
    val inStock: String = "In stock: {qty}",
    val empty: String = "Empty",
    val finishTitle: String = "Finish",
    val reopenLabel: String = "Back to work",
    val putawayPosted: String = "Putaway posted",
    val movePosted: String = "Move posted",
    val submittedNotice: String = "Submitted — a manager will post it",
    val submittedPendingText: String = "Submitted — it will be sent when the connection is back",
    val cellRequired: String = "Every line needs a target bin (a move also needs a source bin)",
    val lineCellMissing: String = "A bin from the lines is not in the layout or is archived",
    val noLayoutText: String = "No bin layout yet — it appears after sync",
    val placeByCells: String = "Place into bins",
    val byCellsTitle: String = "By bins — bin after bin",
    val byCellsHint: String = "Recount each bin and check it against its record",
    val cellStocktakeTitle: String = "Stocktake by bins",
    val startedStocktakes: String = "Started stocktakes",
    val cellCount: String = "Bins: {n}",
    val continueLabel: String = "Continue",
    val newStocktake: String = "New stocktake",
    val chooseZones: String = "Choose zones or scan bin labels",
    val scannedList: String = "Scanned: {list}",
    val clear: String = "Clear",
    val cellSelected: String = "Bin {cell} added",
    val scanCellPrompt: String = "Scan the bin label",
    val blindRecount: String = "Blind recount: the record is hidden until posting",
    val openRecount: String = "Open recount: the record is visible",
    val startWithCells: String = "Start (bins: {n})",
    val currentCellFormat: String = "Bin {cell}",
    val noCurrentCell: String = "No bin selected",
    val progressFormat: String = "Bins counted: {done} of {total}",
    val scanLabel: String = "Scan the label",
    val cellNotInSession: String = "Bin {cell} is not in this stocktake",
    val countingCell: String = "Counting bin {cell}",
    val scanCellFirst: String = "First scan the label of bin {cell}",
    val countedLine: String = "{name} × {qty} → {cell}",
    val cellCounted: String = "Bin counted",
    val cellLabel: String = "Bin",
    val allCells: String = "All bins",
    val discrepanciesTitle: String = "Discrepancies ({n})",
    val nothingCountedInCell: String = "Nothing counted in this bin yet",
    val countedOfExpected: String = "{counted} of {expected}",
    val recountCell: String = "Recount the bin",
    val statusCounted: String = "counted",
    val statusDiscrepancies: String = "discrepancies: {n}",
    val statusInProgress: String = "in progress",
    val statusNotStarted: String = "not started",
    val blindDiscrepanciesHidden: String = "In a blind recount the discrepancies are hidden",
    val noDiscrepancies: String = "No discrepancies — the counted bins match the record",
    val noCellCounted: String = "No bin has been counted yet",
    val postedNotice: String = "Stocktake posted",
    val finishCellQuestion: String = "Finish bin {cell}?",
    val finishCellMissing: String = "Lines on record not found in the bin: {n} — they will be counted as zero. Finish the bin?",
    val nextCell: String = "Next bin: {cell}",
    val allCellsCounted: String = "All bins are counted — submit the stocktake",
) {
    /** The posted text under the name the count screen's posted-status effect reads it by. */
    val postedKey: String get() = postedNotice
    /** The button that closes the current bin, as the recount screen's "Bin counted". */
    val closeCellLabel: String get() = cellCounted
    /** Shown when the scanned bin differs from the one being counted. */
    val cellChangedNotice: String get() = "The bin has changed"
    /** The one-line labels of an action button's header, subheader and footer. */
    val headerLabel: String get() = "Header"
    val subheaderLabel: String get() = "Subheader"
    val footerLabel: String get() = "Footer"
    /** The cell screen's button and hint contents (CellsContentLambda); where the table holds the text, its key. */
    val primaryActionLabel: String get() = "Action"
    val secondaryActionLabel: String get() = "Other action"
    val secondaryOutlinedActionLabel: String get() = "Other action"
    val outlinedActionLabel: String get() = "More"
    val outlinedButtonLabel: String get() = "More"
    val stepActionLabel: String get() = "Next step"
    val countNoneText: String get() = "Nothing counted"
    val countEmptyText: String get() = "The bin is empty"
    val countEmptyActionLabel: String get() = "Count the bin"
    val countDiffHiddenText: String get() = blindDiscrepanciesHidden
    val countRowText: String get() = "Counted line"
    val countNoteText: String get() = "Count note"
    val countNoLayoutText: String get() = noLayoutText
    val countHintText: String get() = "Count hint"
    val countHintActionLabel: String get() = "Start the count"
    val findHintText: String get() = lookupHint
    val findCopyText: String get() = cachedCopy
    val findNoneText: String get() = "Nothing found"
    val allPlacedText: String get() = allPlaced
    val allPlacedActionLabel: String get() = "Finish"
    val placedRowText: String get() = "Placed line"
    val placedNoteText: String get() = "Placement note"
    val noSuggestText: String get() = noSuitableCells
    val stepProductText: String get() = "Scan the item"
    val stepNoteText: String get() = "Step note"

    companion object {
        /** Replaces each `{key}` in [template] with its value. */
        fun format(template: String, vararg pairs: Pair<String, Any>): String {
            var s = template
            for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}
