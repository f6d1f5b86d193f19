package app.inventory

/**
 * Stocktake screen labels. The defaults are English; [LocaleStrings] holds Russian and Georgian,
 * passed positionally in this order (labels after them stay English there).
 */
data class LabelSet @JvmOverloads constructor(
    // start and join
    val newStocktake: String = "New stocktake",
    val activeTitle: String = "Stocktakes in progress",
    val noActive: String = "No stocktakes in progress",
    val join: String = "Join",
    val joinHint: String = "To count together with a colleague, scan their stocktake code on the home screen or open it from the list",
    // scope
    val scopeTitle: String = "What are we counting",
    val scopeAll: String = "The whole warehouse",
    val scopeCategories: String = "Categories",
    val scopeSuppliers: String = "Suppliers",
    val scopeCells: String = "Bins",
    val scopeProducts: String = "Product list",
    val pickAtLeastOne: String = "Choose at least one",
    val multiCounter: String = "Several people count",
    val zonesAdd: String = "Each in their own zone — the zones add up",
    val noZonesLastWins: String = "No zones — the last count wins",
    val blindHint: String = "Blind stocktake: recorded quantities are hidden",
    val openHint: String = "Open stocktake: recorded quantities are visible",
    val start: String = "Start",
    // zones
    val zoneFormat: String = "Zone: {zone}",
    val allZones: String = "my device",
    val zoneAction: String = "Change zone",
    val zoneField: String = "Zone (row, rack, room)",
    val save: String = "Save",
    // counting
    val scanTab: String = "Count",
    val zeroTab: String = "Not counted",
    val diffTab: String = "Discrepancies ({n})",
    val recountTab: String = "Recount",
    val progress: String = "Counted {done} of {total}",
    val allTab: String = "Lines counted: {n}",
    val countBoxes: String = "Count boxes",
    val boxesFound: String = "Boxes found",
    val boxesPerTemplate: String = "{boxes} boxes × {per}",
    val boxesTemplate: String = "{boxes} boxes — the box size is unknown, enter the quantity",
    val ssccBoxes: String = "SSCC boxes: {n} — scan the item first, then the boxes",
    val notRecognized: String = "Not recognised: {n}",
    val add: String = "Add",
    val mine: String = "mine {mine}",
    val total: String = "total {total}",
    val diffQty: String = "on record {qty}",
    val quantityQuestion: String = "How many are there?",
    val replaceHint: String = "Replaces your count of this line in your zone",
    val allCounted: String = "Everything in scope is counted",
    val zeroRemaining: String = "Mark the uncounted as zero",
    val zeroConfirm: String = "Set zero for {n} lines nobody counted? Their stock is written off when posting.",
    val zeroDone: String = "Zero set for {n} lines",
    // discrepancies and recounts
    val noDiscrepancies: String = "No discrepancies",
    val blindDiscrepancies: String = "Blind stocktake: discrepancies are seen by whoever checks and posts it",
    val diffDelta: String = "discrepancy {delta}",
    val recount: String = "Recount",
    val toRecount: String = "To recount ({n})",
    val recountLines: String = "Recount: {n} lines",
    val recountSent: String = "Sent to the storekeepers for a recount",
    val reportFailed: String = "Not sent: {reason}",
    val recountByOther: String = "You counted this line — another employee has to recount it",
    val noRecounts: String = "No recount requests",
    val accept: String = "Take",
    val taken: String = "taken",
    val recountQuantity: String = "Recount quantity",
    val done: String = "Done",
    val recountSaved: String = "Recount saved",
    val needConnection: String = "Needs a connection",
    val unmatchedLabel: String = "Unknown codes: {n} — the office sorts them out before posting",
    val flaggedLabel: String = "Came in after submitting: {n} — check again",
    val pendingLabel: String = "Waiting to be sent: {n}",
    val codeAction: String = "Stocktake code",
    val codeHint: String = "Colleagues scan this code on the home screen to count together",
    val reopenLabel: String = "Back to work",
    val postedNotice: String = "Posted: stock corrected",
    // product categories
    val categoryMeat: String = "Meat",
    val categoryFish: String = "Fish and seafood",
    val categoryDairy: String = "Dairy and eggs",
    val categoryProduce: String = "Vegetables and fruit",
    val categoryGrocery: String = "Grocery",
    val categoryFrozen: String = "Frozen",
    val categoryBakery: String = "Bread and bakery",
    val categoryDrinks: String = "Drinks",
    val categoryAlcohol: String = "Alcohol",
    val categorySpices: String = "Spices and sauces",
    val categoryHousehold: String = "Household goods",
    val categoryOther: String = "Other",
    // sending
    val countLabel: String = "Counts sent: {n}",
    // counted and left to count
    val primaryLabel: String = "Counted: {n}",
    val secondaryLabel: String = "Left to count: {n}",
    val activeSessionNoProducts: String = "Nothing left to count in this stocktake",
    val notCountedLabel: String = "not counted yet",
    // the session screen's recount page
    val recountFailed: String = "Recount not saved",
    // a scanned product outside the stocktake's scope
    val notInDocument: String = "{n} item not in this stocktake",
) {
    /** The zone line of a last-recount stocktake with no zone (the session screen's name). */
    val emptyTitle: String get() = noZonesLastWins

    companion object {
        /** The category keys in the order the category labels above stand; the stocktake lists categories so. */
        @JvmField
        val ORDER = listOf("meat", "fish", "dairy", "produce", "grocery", "frozen", "bakery", "drinks", "alcohol", "spices", "household", "other")

        /** Replaces each `{key}` in [template] with its value. */
        fun format(template: String, vararg pairs: Pair<String, Any>): String {
            var s = template
            for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}
