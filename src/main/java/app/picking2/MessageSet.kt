package app.picking2

/** Picking screen strings; the defaults are English. */
data class MessageSet(
    @JvmField val prefix: String = "Refused: {reason}",    // {reason}
    @JvmField val title: String = "Picking",
    @JvmField val orderTitle: String = "Picking {orders}",    // {orders}
    @JvmField val statusNew: String = "New",
    @JvmField val statusPicking: String = "Picking",
    @JvmField val statusPicked: String = "Picked",
    @JvmField val statusChecking: String = "Checking",
    @JvmField val statusChecked: String = "Checked",
    @JvmField val statusHandedOver: String = "Handed over",
    @JvmField val statusCancelled: String = "Cancelled",
    @JvmField val checkedFormat: String = "Checked: {name}",    // {name}
    @JvmField val uncheckedFormat: String = "Check taken back: {name}",    // {name}
    @JvmField val blockedFormat: String = "Refused: {reason}",    // {reason}
    @JvmField val substitutedFormat: String = "Substitute picked: {name}",    // {name}
    @JvmField val collectedFormat: String = "Picked: {name} × {qty}",    // {name}, {qty}
    @JvmField val notCollectedFormat: String = "Not in the list: {name}",    // {name}
    @JvmField val cellSetFormat: String = "Cell {cell}",    // {cell}
    @JvmField val cellWrongFormat: String = "Wrong cell, go to {cell}",    // {cell}
    @JvmField val doneText: String = "Short recorded",
    @JvmField val placeFormat: String = "place {n}",    // {n}
    @JvmField val placeSetFormat: String = "Packing into {place}",    // {place}
    @JvmField val finishedText: String = "This label belongs to another pick list",
    @JvmField val unknownFormat: String = "Unknown code {code}",    // {code}
    @JvmField val skippedFormat: String = "Skipped: {name}",    // {name}
    @JvmField val replacedFormat: String = "Scan the substitute for {name}",    // {name}
    @JvmField val fail1: String = "Nothing to undo",
    @JvmField val fail2: String = "Not sent",
    @JvmField val ok1: String = "Done",
    @JvmField val ok2: String = "Saved",
    @JvmField val ok3: String = "Sent",
    @JvmField val warn1: String = "Waiting for the connection",
    @JvmField val warn2: String = "Check the quantity",
    @JvmField val ok4: String = "Another picker checks this item",
    @JvmField val errorFormat: String = "Error: {reason}",    // {reason}
    @JvmField val cellFormat: String = "Cell {cell}",    // {cell}
    @JvmField val orderFormat: String = "Order {order}",    // {order}
    @JvmField val checkedLabel: String = "Cancelled",
    @JvmField val skippedLabel: String = "Done",
    @JvmField val shortLabel: String = "Short {qty}",    // {qty}
    @JvmField val acceptedLabel: String = "Short accepted {qty}",    // {qty}
    @JvmField val subLabel: String = "Substitute {name} × {qty}",    // {name}, {qty}
    @JvmField val subAcceptedLabel: String = "Substitute accepted {name} × {qty}",    // {name}, {qty}
    @JvmField val returnLabel: String = "Return {qty}",    // {qty}
    @JvmField val timeLabel: String = "Updated {time}",    // {time}
    @JvmField val errorLabel: String = "Not loaded: {reason}",    // {reason}
    @JvmField val progressFormat: String = "{done} of {total} lines",    // {done}, {total}
    @JvmField val coveredFormat: String = "Covered {n}",    // {n}
    @JvmField val takeHint: String = "Take the list into work to pick it",
    @JvmField val take: String = "Take",
    @JvmField val offlineEmpty: String = "No saved pick lists while offline",
    @JvmField val emptyLists: String = "No pick lists",
    @JvmField val tabRoute: String = "Route",
    @JvmField val tabPlaces: String = "Places",
    @JvmField val tabCheck: String = "Check",
    @JvmField val quantity: String = "Qty",
    @JvmField val acceptShort: String = "Accept short",
    @JvmField val acceptSubstitute: String = "Accept substitute",
    @JvmField val rejectSubstitute: String = "Reject substitute",
    @JvmField val cancelLine: String = "Cancel line",
    @JvmField val shortPick: String = "Short",
    @JvmField val substitute: String = "Substitute",
    @JvmField val undo: String = "Undo",
    @JvmField val refresh: String = "Refresh",
    @JvmField val camera: String = "Camera",
    @JvmField val pendingFormat: String = "{n} not sent yet",    // {n}
    @JvmField val printLabel: String = "Print",
    @JvmField val handover: String = "Hand over",
    @JvmField val handedOver: String = "Handed over",
    @JvmField val cancelled: String = "Cancelled",
    @JvmField val checkNotReady: String = "The list can be checked once it is picked",
    @JvmField val checkProgress: String = "Checked {done} of {total} lines",    // {done}, {total}
    @JvmField val checkHint: String = "Scan each picked item to check it",
    @JvmField val handoverWarning: String = "Checking by another user is on: the list is handed over after their check",
    // the task screen's preview texts and its action icon's description
    @JvmField val headerText: String = "Pick task",
    @JvmField val subheaderText: String = "Lines to pick",
    @JvmField val actionText: String = "Start picking",
    @JvmField val cancelText: String = "Cancel",
    @JvmField val iconDescription: String = "Task action",
    @JvmField val confirmText: String = "Confirm",
    // the pick-line card's texts
    @JvmField val pickTitle: String = "Current line",
    @JvmField val pickCellTitle: String = "Cell {cell}",    // {cell}
    @JvmField val pickOrder: String = "Order {order}",    // {order}
    @JvmField val pickLeft: String = "Left {left} of {qty} {unit}",    // {left}, {qty}, {unit}
    @JvmField val pickScanned: String = "Scanned: {name}",    // {name}
    @JvmField val pickGoToCell: String = "Go to cell {cell}",    // {cell}
    @JvmField val pickScanItem: String = "Scan the item",
    @JvmField val pickShortTitle: String = "Short",
    @JvmField val pickShortQty: String = "Short quantity",
    @JvmField val pickSend: String = "Send",
    @JvmField val pickCancel: String = "Cancel",
    @JvmField val pickShort: String = "Short",
    @JvmField val pickSubstitute: String = "Substitute",
    @JvmField val pickSkip: String = "Skip",
) {
    /** The text for a refusal [code] of the server or the list; an unknown code is shown as it is. */
    fun messageFor(code: String): String = when (code) {
        "not_found" -> "the pick list is not found"
        "list_closed", "closed" -> "the pick list is closed"
        "unknown_line" -> "the line is not in the pick list"
        "bad_status", "invalid_transition" -> "not allowed in the list's status"
        "scope_forbidden" -> "no access to this warehouse"
        else -> code
    }

    companion object {
        /** Replaces each {key} in [template] with its value. */
        @JvmStatic
        fun format(template: String, vararg ks: Pair<String, Any>): String {
            var s = template
            for ((k, v) in ks) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}
