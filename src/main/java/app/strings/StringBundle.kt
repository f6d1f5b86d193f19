package app.strings

/**
 * Strings for the price check, unknown codes, new products and code collection on the terminal.
 * The defaults are English; [Messages] holds Russian and Georgian, passed positionally in this order.
 */
data class StringBundle(
    // price check
    val scanHint: String = "Scan an item — we'll show its price and stock",
    val priceTitle: String = "Price",
    val noPrice: String = "No price at this outlet",
    val stockTitle: String = "Stock by warehouse",
    val onHand: String = "In stock",
    val reserved: String = "Reserved",
    val available: String = "Available",
    val thisWarehouse: String = "this warehouse",
    val lotsTitle: String = "Lots and expiry dates",
    val lotLine: String = "Lot {lot} · until {date} · {q}",
    val noLotNumber: String = "no number",
    val noDate: String = "no date",
    val cellsTitle: String = "Bins",
    val barcodesTitle: String = "Barcodes",
    val markedHint: String = "Marked item — each unit has its own code",
    val weighted: String = "Weighed item",
    val expiryTracked: String = "Expiry dates are tracked",
    val offlineAsOf: String = "No connection — data as of {time}",
    val offlineHint: String = "Other warehouses, lots and reservations appear when the connection is back",
    // unknown codes
    val searching: String = "Searching…",
    val lookupBlocked: String = "Couldn't find: {reason}",
    val unknownCode: String = "Unknown code {code}",
    val searchingGlobal: String = "Searching the shared product catalogue…",
    val foundGlobal: String = "Found in the shared catalogue: {name}",
    val notFoundGlobal: String = "Not in the shared catalogue — fill in the card yourself",
    val createProduct: String = "New product",
    val attachProduct: String = "Add the barcode to a product",
    val offlineQueued: String = "No connection — the code is saved, we'll sort it out when online",
    val pendingLookups: String = "To sort out: {n}",
    val unknownTitle: String = "Sort out",
    val discard: String = "Discard",
    val collectForbidden: String = "No permission to create products — ask the owner",
    val collectDisabled: String = "Creating products is turned off in the warehouse settings",
    // new product
    val nameLabel: String = "Name",
    val unitTitle: String = "Unit",
    val priceLabel: String = "Price",
    val categoryLabel: String = "Category (optional)",
    val barcodeLabel: String = "Barcode",
    val photoTitle: String = "Photo",
    val takePhoto: String = "Take a photo",
    val retakePhoto: String = "Retake",
    val removePhoto: String = "Remove photo",
    val capture: String = "Shoot",
    val save: String = "Create",
    val nameRequired: String = "Enter a name",
    val priceInvalid: String = "Enter a price",
    val unitPcs: String = "pcs",
    val unitKg: String = "kg",
    val unitG: String = "g",
    val unitL: String = "l",
    val unitMl: String = "ml",
    val createdMessage: String = "Product created — the till will find it by this barcode within a minute",
    val cloudUnsupportedMessage: String = "Product created at the warehouse. To sell it, add it to the catalogue in the admin",
    val photoFailed: String = "The photo didn't upload ({reason}) — the product was created without it",
    val barcodeTakenTemplate: String = "This barcode already belongs to «{name}»",
    val failedWithReason: String = "Not saved: {reason}",
    val searchTitle: String = "Find a product by name",
    val searchMinChars: String = "Enter at least 2 letters",
    val noResultMessage: String = "Nothing found",
    val attachedFormat: String = "Barcode added to «{name}»",
    val needConnection: String = "Needs a connection",
    // code collection
    val emptyListHint: String = "Scan codes — they go into the list with a quantity",
    val collectSummary: String = "Codes: {n} · units: {q}",
    val clear: String = "Clear",
    val clearConfirm: String = "Clear the list of collected codes?",
    val exportCsv: String = "Export CSV",
    val exportSubject: String = "Collected barcodes",
    val toSession: String = "To a session",
    val createSession: String = "Create a session from the list",
    val syncedCountFormat: String = "Session created: {n} lines",
    val notFound: String = "not in the catalogue",
    val remove: String = "Remove",
    val cancel: String = "Cancel",
    val close: String = "Close",
    val emptyListMessage: String = "Nothing collected yet",
) {
    // the lookup screens' action labels and buttons (English only: Messages passes the slots above by position)
    val outboundLabel: String = "Outbound"
    val inboundLabel: String = "Inbound"
    val removeLabel: String = "Remove"
    val transferLabel: String = "Transfer"
    val auditLabel: String = "Audit"
    val negativePriceLabel: String = "Negative price"
    val negativeStockLabel: String = "Negative stock"
    val unpostedQtyLabel: String = "Unposted quantity"
    val unpostedZeroQtyLabel: String = "Unposted zero quantity"
    val defaultIconLabel: String = "Action"
    val listHeader: String = "Collected codes"
    val dismissLabel: String = "Dismiss"
    val secondaryActionLabel: String = "More"
    val confirmLabel: String = "Confirm"
    val alternativeActionLabel: String = "Other"
    val backLabel: String = "Back"
    val iconActionLabel: String = "Action"
    val skipLabel: String = "Skip"
    val laterLabel: String = "Later"
    val applyLabel: String = "Apply"
    val outlinedActionLabel: String = "Action"

    /** The label of a unit code from the new-product form ("pcs", "kg", "g", "l", "ml"). */
    fun unitLabel(unit: String): String = when (unit) {
        "kg" -> unitKg
        "g" -> unitG
        "l" -> unitL
        "ml" -> unitMl
        "pcs" -> unitPcs
        else -> unit
    }

    companion object {
        /** Replaces each `{key}` in [template] with its value. */
        fun format(template: String, vararg pairs: Pair<String, Any>): String {
            var s = template
            for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}
