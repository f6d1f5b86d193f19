package app.picking

import app.scan.ScanStatus

/** How a scan is read on the pick screen: picking along the route or checking what was picked. */
enum class PickMode { ROUTE, CHECK }

/** A scan's answer on the pick screen: the feedback to give and the outcome to show (none clears the line). */
data class ScanReply(val feedback: ScanStatus, val outcome: PickOutcome?)

/** A scanned product, with the quantity a weight code carries and its marking code. */
data class ProductScan(val id: String, val name: String, val qty: Double?, val markCode: String?)

/** A code the catalogue does not know. */
data class UnknownCode(val code: String)

/** A scan refused before it reaches the list, with the text to show. */
data class BlockedScan(val message: String)

/** A cell label, with the warehouse it names, if any. */
data class CellScan(val cellCode: String, val warehouseId: String?)

/** A place label of pick list [listId]. */
data class PlaceScan(val listId: String, val placeNo: Int)

/** A refusal with the text to show as it is. */
data class Blocked2(val reason: String) : PickOutcome

/** A refusal by code, shown through the refusal texts. */
data class Error(val reason: String) : PickOutcome

data class Skipped(val name: String) : PickOutcome

/** A substitute is armed for the line of [name]: the next product scanned replaces it. */
data class Replaced(val name: String) : PickOutcome

/** A substitute was picked for a line. */
data class Substituted(val name: String) : PickOutcome

data class Unchecked(val name: String) : PickOutcome
